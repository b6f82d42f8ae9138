// Stand-in for the Stetho debug bridge (not served by any registry): a stub with no debugging features.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    /** Does nothing: no inspector or dump server is started. */
    public static void initializeWithDefaults(Context context) {
    }
}
