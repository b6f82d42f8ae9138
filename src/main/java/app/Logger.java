package app;

import android.util.Log;

/**
 * Debug log of the ads, billing and server parts.
 */
public class Logger {

    private static final String TAG = "Cleaner";

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
