package com.galrifen.cleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galrifen.cleaner.R;

import java.util.Arrays;

/**
 * Facebook sign-in screen. Signing in starts only from the button; the result reaches
 * LoginFacebookCallback through the callback manager, and a success asks for the user's profile,
 * which LoginProfileCallback shows in UserProfile.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new LoginFacebookCallback(this));
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the name, email and picture that UserProfile shows.
     */
    void handleLoginResult(LoginResult result) {
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new LoginProfileCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
