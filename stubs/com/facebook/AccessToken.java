// Stand-in for the Facebook access token: made only by the LoginManager stand-in, it carries the
// signed-in user's profile, which the GraphRequest stand-in answers /me requests from.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }
}
