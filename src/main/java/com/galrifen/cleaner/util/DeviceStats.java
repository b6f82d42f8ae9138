package com.galrifen.cleaner.util;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Static readings of RAM and internal storage for the home cards and the boosters, plus the app's
 * own label and the app last brought to the foreground.
 */
public class DeviceStats {

    // Total RAM in bytes from the last reading.
    private static long totalMem;

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        totalMem = memoryInfo.totalMem;
        return memoryInfo;
    }

    // Free RAM in bytes.
    public static long getAvailableMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    // Used RAM, e.g. "2.1 GB".
    public static String getUsedRam(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return formatFileSize(memoryInfo.totalMem - memoryInfo.availMem, true);
    }

    /**
     * Total RAM, e.g. "4.0 GB", as ActivityManager gave it at the last reading; needing no Context,
     * it follows a reading such as getUsedRam(context) + "/" + getTotalRam().
     */
    public static String getTotalRam() {
        return formatFileSize(totalMem, true);
    }

    // Used RAM as a whole percent of total RAM, 0 when the total is unknown.
    public static int getUsedPercent(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return memoryInfo.totalMem <= 0 ? 0 : (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem);
    }

    public static int getUsedRamPercent(Context context) {
        return getUsedPercent(context);
    }

    public static int getRamUsagePercent(Context context) {
        return getUsedPercent(context);
    }

    /**
     * Internal storage (the data partition) in bytes: 1 gives the used space, 3 the total, and any
     * other value the space still free.
     */
    public static long getStorageSize(int which) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long total = statFs.getTotalBytes();
        long free = statFs.getAvailableBytes();
        return which == 1 ? total - free : which == 3 ? total : free;
    }

    // Used storage as a whole percent of total storage, 0 when the total is unknown.
    public static int getUsedStoragePercent() {
        long total = getStorageSize(3);
        return total <= 0 ? 0 : (int) (getStorageSize(1) * 100 / total);
    }

    public static int getStorageUsagePercent() {
        return getUsedStoragePercent();
    }

    /**
     * One decimal and a unit, e.g. 1536000 gives "1.5 MB" with si (steps of 1000) and "1.5 MiB"
     * without it (steps of 1024). Sizes under one step stay in bytes: "512 B".
     */
    public static String formatFileSize(long bytes, boolean si) {
        int step = si ? 1000 : 1024;
        if (bytes < step) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = -1;
        while (value >= step && unit < 5) {
            value /= step;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s%sB", value, "KMGTPE".charAt(unit), si ? "" : "i");
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Package of the last app moved to the foreground in the past minute, from usage events (needs
     * usage access). Null when there is none.
     */
    public static String getTopPackageName(UsageStatsManager usageStatsManager) {
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String topPackage = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topPackage = event.getPackageName();
            }
        }
        return topPackage;
    }
}
