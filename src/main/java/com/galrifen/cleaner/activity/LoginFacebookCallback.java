/*
 * Holds LoginActivity both as the target for a successful result and as the context its toasts are
 * shown in.
 */
package com.galrifen.cleaner.activity;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.galrifen.cleaner.R;

/**
 * Login result handler: success goes to LoginActivity.handleLoginResult; a cancel or an error is
 * told in a toast.
 */
class LoginFacebookCallback implements FacebookCallback<LoginResult>
    {
        final LoginActivity loginActivity;

        LoginFacebookCallback(final LoginActivity loginActivity)
        {
            this.loginActivity = loginActivity;
        }

        @Override
        public void onSuccess(LoginResult p1)
        {
            loginActivity.handleLoginResult(p1);
        }

        @Override
        public void onCancel()
        {
            // A cancel shows the fixed login_cancelled string, not any text from the login
            // library.
            Toast.makeText(loginActivity, R.string.login_cancelled, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException p1)
        {
            // The exception is printed to standard output, and its own message becomes the toast
            // text.
            System.out.println("Facebook exception" + p1);
            Toast.makeText(loginActivity, p1.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
