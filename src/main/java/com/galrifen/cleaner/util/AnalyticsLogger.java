/*
 * Logs one named event to Firebase Analytics using the instance tied to the given context.
 */
package com.galrifen.cleaner.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    public static void logEvent2(Context context, String eventName) {
        Bundle bundle = new Bundle();
        // The event name serves as both the parameter key and its value.
        bundle.putString(eventName, eventName);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent(eventName, bundle);
    }

}
