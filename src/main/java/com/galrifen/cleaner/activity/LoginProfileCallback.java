/*
 * Forwards a completed Graph request to the UserProfile screen. The returned JSON object is turned
 * into text and passed under the "userProfile" extra; the GraphResponse itself is not examined.
 */
package com.galrifen.cleaner.activity;

import android.content.Intent;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class LoginProfileCallback implements GraphRequest.GraphJSONObjectCallback
    {
        final LoginActivity loginActivity;

        LoginProfileCallback(final LoginActivity loginActivity)
        {
            this.loginActivity = loginActivity;
        }

        @Override
        public void onCompleted(JSONObject p1, GraphResponse p2)
        {
            Intent up = new Intent(loginActivity, UserProfile.class);
            up.putExtra("userProfile", p1.toString());
            loginActivity.startActivity(up);
        }
    }
