package com.galrifen.cleaner.netblocker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

public class Util {

    /**
     * True when Data Saver restricts this app's background data (Android N and later).
     */
    public static boolean dataSaving(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    // Logs every extra of the intent as key=value.
    public static void logExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Log.i("NetBlocker.Util", "Extra " + key + "=" + extras.get(key));
            }
        }
    }
}
