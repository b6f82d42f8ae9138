package com.galrifen.cleaner.appusages;

/**
 * A static facade over UsageAccessHelper, so UsageAccessHelper.setContext must have been called
 * first.
 */
public class UsageAccess {

    public static boolean hasUsageAccess() {
        return UsageAccessHelper.hasUsageAccess();
    }

    public static void openUsageAccessSettings() {
        UsageAccessHelper.requestPermission();
    }
}
