// Stand-in for the Facebook access token: an empty stub type. Nothing creates one.
package com.facebook;

public class AccessToken {
    private AccessToken() {
    }
}
