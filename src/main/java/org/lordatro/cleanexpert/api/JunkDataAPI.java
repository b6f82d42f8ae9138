package org.lordatro.cleanexpert.api;

import android.annotation.TargetApi;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.format.Formatter;

import org.lordatro.cleanexpert.model.JunkGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Finds and cleans junk. App caches are this app's cache and the cache folders under Android/data
 * that storage access reaches; from Android O on, their size is the cache StorageStatsManager
 * reports for every app (other apps need usage access). Obsolete apks (unreadable, or a version
 * already installed), .log and .tmp/.temp files are looked for everywhere on shared storage.
 */
public class JunkDataAPI {

    public interface IJunkSizeListener {
        void onDone(long size, String str);
    }

    public interface ICacheSizeListener {
        void onDone(long size, String str);
    }

    private final Context context;
    private final File appDataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JunkDataAPI(Context context) {
        this.context = context;
    }

    /**
     * Walks the storage once; runs on the calling thread, so callers call it off the main thread.
     */
    public HashMap<Integer, JunkGroup> scan() {
        HashMap<Integer, JunkGroup> groups = new HashMap<>();
        for (int type = JunkGroup.CACHE; type <= JunkGroup.TEMP; type++) {
            groups.put(type, new JunkGroup());
        }
        walk(context.getCacheDir(), groups, true);
        walk(Environment.getExternalStorageDirectory(), groups, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The platform's figure also holds the caches no file access reaches.
            JunkGroup cache = groups.get(JunkGroup.CACHE);
            cache.size = 0;
            for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
                cache.size += getAppCache(app);
            }
        }
        return groups;
    }

    /**
     * Cache bytes of one app as the platform reports them; 0 when they can't be read (other apps
     * without usage access).
     */
    @TargetApi(Build.VERSION_CODES.O)
    public long getAppCache(ApplicationInfo app) {
        StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        try {
            return stats.queryStatsForPackage(app.storageUuid, app.packageName, Process.myUserHandle()).getCacheBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Deletes the group's files and returns the bytes really freed.
     */
    public long clean(JunkGroup group) {
        long freed = 0;
        for (File file : group.files) {
            long length = file.length();
            if (file.delete()) {
                freed += length;
            }
        }
        return freed;
    }

    /**
     * Size of the junk files (obsolete apks, logs, temp files), reported on the main thread. The
     * text is null when there is none.
     */
    public void getJunkSize(IJunkSizeListener listener) {
        new Thread(() -> {
            HashMap<Integer, JunkGroup> groups = scan();
            long size = groups.get(JunkGroup.APK).size + groups.get(JunkGroup.LOG).size + groups.get(JunkGroup.TEMP).size;
            mainHandler.post(() -> listener.onDone(size, sizeText(size)));
        }).start();
    }

    /**
     * Size of the app caches, reported like getJunkSize.
     */
    public void getCacheSize(ICacheSizeListener listener) {
        new Thread(() -> {
            long size = scan().get(JunkGroup.CACHE).size;
            mainHandler.post(() -> listener.onDone(size, sizeText(size)));
        }).start();
    }

    private String sizeText(long size) {
        return size > 0 ? Formatter.formatFileSize(context, size) : null;
    }

    /**
     * Everything below an app's cache folder counts as cache; other files by their kind.
     */
    private void walk(File dir, HashMap<Integer, JunkGroup> groups, boolean cache) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, groups, cache || (file.getName().equals("cache") && appDataDir.equals(file.getParentFile().getParentFile())));
            } else {
                int type = cache ? JunkGroup.CACHE : typeOf(file);
                if (type >= 0) {
                    groups.get(type).add(file);
                }
            }
        }
    }

    private int typeOf(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".apk")) {
            return isObsolete(file) ? JunkGroup.APK : -1;
        }
        if (name.endsWith(".log")) {
            return JunkGroup.LOG;
        }
        if (name.endsWith(".tmp") || name.endsWith(".temp")) {
            return JunkGroup.TEMP;
        }
        return -1;
    }

    /**
     * An apk that can't be read, or whose app is installed at the same or a newer version. An apk
     * of an app not installed is kept.
     */
    private boolean isObsolete(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), 0);
        if (archive == null) {
            return true;
        }
        try {
            return pm.getPackageInfo(archive.packageName, 0).versionCode >= archive.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
