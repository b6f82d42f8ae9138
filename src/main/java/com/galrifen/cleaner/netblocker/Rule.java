package com.galrifen.cleaner.netblocker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.appusages.UsagePeriod;
import com.galrifen.cleaner.appusages.UsageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One installed app and its net blocker settings. Each setting is stored per package in a
 * preference file of its own ("wifi", "other", "apply", "screen_wifi", "screen_other", "roaming",
 * "lockdown", "notify") only while it differs from its default; the defaults come from the default
 * preferences ("whitelist_wifi", "whitelist_other", "screen_wifi", "screen_other",
 * "whitelist_roaming").
 */
public class Rule {
    public int uid;
    public String packageName;
    public String name;
    // Resource id of the app's icon inside its own package, 0 when it has none.
    public int icon;
    // Bytes sent and received over the last 30 days.
    public long mWifiData;
    public long mMobileData;
    // Other packages sharing this app's uid; they share its network rules.
    public String[] related;

    public boolean wifi_default;
    public boolean other_default;
    public boolean screen_wifi_default;
    public boolean screen_other_default;
    public boolean roaming_default;

    public boolean wifi_blocked;
    public boolean other_blocked;
    public boolean screen_wifi;
    public boolean screen_other;
    public boolean roaming;
    public boolean lockdown;
    public boolean apply;
    public boolean notify;
    // True while any setting differs from its default, see updateChanged.
    public boolean changed;

    // Data usage per uid ([0] Wi-Fi, [1] mobile), kept until clearCache.
    private static Map<Integer, long[]> usageCache;

    /**
     * Every installed app but this one when all is true; otherwise only the user apps that may use
     * the internet. Sorted by name.
     */
    public static List<Rule> getRules(boolean all, Context context) {
        PackageManager pm = context.getPackageManager();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences wifi = context.getSharedPreferences("wifi", Context.MODE_PRIVATE);
        SharedPreferences other = context.getSharedPreferences("other", Context.MODE_PRIVATE);
        SharedPreferences apply = context.getSharedPreferences("apply", Context.MODE_PRIVATE);
        SharedPreferences screenWifi = context.getSharedPreferences("screen_wifi", Context.MODE_PRIVATE);
        SharedPreferences screenOther = context.getSharedPreferences("screen_other", Context.MODE_PRIVATE);
        SharedPreferences roaming = context.getSharedPreferences("roaming", Context.MODE_PRIVATE);
        SharedPreferences lockdown = context.getSharedPreferences("lockdown", Context.MODE_PRIVATE);
        SharedPreferences notify = context.getSharedPreferences("notify", Context.MODE_PRIVATE);
        Map<Integer, long[]> usage = getUsage(context);

        List<Rule> rules = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (info.packageName.equals(context.getPackageName()))
                continue;
            if (!all && ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || pm.checkPermission(Manifest.permission.INTERNET, info.packageName) != PackageManager.PERMISSION_GRANTED))
                continue;
            Rule rule = new Rule();
            rule.uid = info.uid;
            rule.packageName = info.packageName;
            rule.name = info.loadLabel(pm).toString();
            rule.icon = info.icon;

            rule.wifi_default = prefs.getBoolean("whitelist_wifi", false);
            rule.other_default = prefs.getBoolean("whitelist_other", false);
            rule.screen_wifi_default = prefs.getBoolean("screen_wifi", false);
            rule.screen_other_default = prefs.getBoolean("screen_other", false);
            rule.roaming_default = prefs.getBoolean("whitelist_roaming", false);

            rule.wifi_blocked = wifi.getBoolean(info.packageName, rule.wifi_default);
            rule.other_blocked = other.getBoolean(info.packageName, rule.other_default);
            rule.screen_wifi = screenWifi.getBoolean(info.packageName, rule.screen_wifi_default);
            rule.screen_other = screenOther.getBoolean(info.packageName, rule.screen_other_default);
            rule.roaming = roaming.getBoolean(info.packageName, rule.roaming_default);
            rule.lockdown = lockdown.getBoolean(info.packageName, false);
            rule.apply = apply.getBoolean(info.packageName, true);
            rule.notify = notify.getBoolean(info.packageName, true);

            long[] data = usage.get(info.uid);
            if (data != null) {
                rule.mWifiData = data[0];
                rule.mMobileData = data[1];
            }
            List<String> related = new ArrayList<>();
            String[] shared = pm.getPackagesForUid(info.uid);
            if (shared != null)
                for (String pkg : shared)
                    if (!pkg.equals(info.packageName))
                        related.add(pkg);
            rule.related = related.toArray(new String[0]);
            rule.updateChanged(context);
            rules.add(rule);
        }
        Collections.sort(rules, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return rules;
    }

    /**
     * Reads the data usage of every uid over the last 30 days from NetworkStatsManager (needs usage
     * access, and the phone state permission for mobile data before Android 10). It is cached only
     * when the reading succeeded, so a missing permission is asked again on the next load.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static synchronized Map<Integer, long[]> getUsage(Context context) {
        if (usageCache != null)
            return usageCache;
        Map<Integer, long[]> usage = new HashMap<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return usage;
        try {
            NetworkStatsManager nsm = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            long[] range = UsageUtils.getTimeRange(UsagePeriod.MONTH);
            addUsage(usage, nsm.querySummary(ConnectivityManager.TYPE_WIFI, null, range[0], range[1]), 0);
            // From Android 10 on, a null subscriber id gives the usage of every mobile network.
            String subscriberId = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId() : null;
            addUsage(usage, nsm.querySummary(ConnectivityManager.TYPE_MOBILE, subscriberId, range[0], range[1]), 1);
            usageCache = usage;
        } catch (Exception e) {
            Log.w("NetBlocker.Rule", "No data usage: " + e);
        }
        return usage;
    }

    private static void addUsage(Map<Integer, long[]> usage, NetworkStats stats, int index) {
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (stats.getNextBucket(bucket)) {
            long[] data = usage.get(bucket.getUid());
            if (data == null) {
                data = new long[2];
                usage.put(bucket.getUid(), data);
            }
            data[index] += bucket.getRxBytes() + bucket.getTxBytes();
        }
        stats.close();
    }

    // Drops the cached data usage, so the next getRules reads it anew.
    public static synchronized void clearCache(Context context) {
        usageCache = null;
    }

    // True when the system may put this app to sleep (battery optimization is on for it).
    public static boolean batteryOptimizing(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    // Tells the user to turn the blocker on before blocking an app.
    public static void alertDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.netblocker_turn_on_first)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void updateChanged(Context context) {
        changed = wifi_blocked != wifi_default || other_blocked != other_default || !apply
                || screen_wifi != screen_wifi_default || screen_other != screen_other_default
                || roaming != roaming_default || lockdown || !notify;
    }

    @Override
    public String toString() {
        return packageName + " wifi_blocked=" + wifi_blocked + " other_blocked=" + other_blocked + " changed=" + changed;
    }
}
