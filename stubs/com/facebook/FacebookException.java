// Stand-in for the Facebook SDK's exception type: a stub.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
