// Stand-in for the Facebook login result: a stub type. Nothing creates one, so no sign-in
// ever succeeds through it.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private AccessToken accessToken;

    private LoginResult() {
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
