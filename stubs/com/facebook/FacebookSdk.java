// Stand-in for the Facebook SDK entry point: connects to nothing; sign-in answers come from the LoginManager stand-in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** Does nothing: there is no SDK behind this stand-in. */
    public static void sdkInitialize(Context context) {
    }
}
