// Stand-in for the Facebook LoginManager: no SDK or network behind it. A sign-in attempt answers the
// registered callback at once with what a test's own setAnswer call set: that profile signed in, or a
// cancel. By default (and after clearAnswer) it reports an error, so no one is signed in.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static boolean answerSet;
    private static JSONObject profile;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Makes the next sign-ins sign in the user with this profile (the Graph API's /me fields), or cancel when null. */
    public static void setAnswer(JSONObject profile) {
        answerSet = true;
        LoginManager.profile = profile;
    }

    public static void clearAnswer() {
        answerSet = false;
        profile = null;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        if (!answerSet) {
            callback.onError(new FacebookException("Facebook sign-in is not available"));
        } else if (profile == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(profile)));
        }
    }
}
