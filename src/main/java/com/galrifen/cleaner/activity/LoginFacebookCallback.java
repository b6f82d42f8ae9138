package com.galrifen.cleaner.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Login result handler: success goes to LoginActivity.handleLoginResult, cancel is ignored, and
 * errors are only printed.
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
        }

        @Override
        public void onError(FacebookException p1)
        {
            System.out.println("Facebook exception" + p1);
        }
    }
