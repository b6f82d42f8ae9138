// Stand-in for the Facebook SDK entry point: a stub that connects to nothing and signs no one in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** Does nothing: there is no SDK behind this stand-in. */
    public static void sdkInitialize(Context context) {
    }
}
