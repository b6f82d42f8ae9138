/*
 * Static front for UsageAccessHelper; setContext must run before the check or settings call, since
 * both use the stored Context.
 */
package com.galrifen.cleaner.appusages;

import android.content.Context;

public class UsageAccess {

    public static void setContext(Context context) {
        UsageAccessHelper.setContext(context);
    }

    public static boolean hasUsageAccess() {
        return UsageAccessHelper.hasUsageAccess();
    }

    public static void openUsageAccessSettings() {
        UsageAccessHelper.requestPermission();
    }
}
