/*
 * Collects the user-installed apps into SleepingAppDatabase each time the service receives an
 * intent. onHandleIntent first opens the store in appStore, then collectInstalledApps walks the
 * installed applications and skips system and updated-system entries. For each remaining app it
 * builds an AppInfo with the label, package name, version name, an icon written to a private file,
 * and a time taken from the APK file, then saves it. The store must be opened before the walk,
 * because each save goes through appStore.
 */
package com.galrifen.cleaner.service;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.galrifen.cleaner.packages.AppInfo;
import com.galrifen.cleaner.sleepingapps.SleepingAppDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class SleepingIntentService extends IntentService {

    /**
     * Null until onHandleIntent assigns it, so collectInstalledApps would throw at the first save
     * if it ran earlier; a new instance is created for every intent.
     */
    private SleepingAppDatabase appStore;

    public SleepingIntentService() {
        // IntentService takes this string as the name of its worker thread; here it is empty.
        super("");
    }

    /**
     * Icons that are not BitmapDrawable (adaptive icons, the usual kind from Android O) are drawn
     * onto a bitmap first. A write that throws returns an empty string rather than null.
     */
    private String saveIconToFile(Drawable drawable, Context context) {

        // Stays null unless the PNG write and close both finish, which makes the method return an
        // empty string.
        Uri uri = null;

        if (!(drawable instanceof BitmapDrawable)) {
            // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no intrinsic
            // size, and createBitmap throws on sizes below 1, so they are clamped; a -1 by -1
            // drawable becomes a 1 by 1 bitmap.
            Bitmap drawn = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
            drawable.draw(new Canvas(drawn));
            drawable = new BitmapDrawable(context.getResources(), drawn);
        }

        // After the conversion above the drawable is always a BitmapDrawable, so this branch runs
        // for every icon.
        if (drawable instanceof BitmapDrawable) {

            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

            Bitmap btm = bitmapDrawable.getBitmap();

            final ContextWrapper cw = new ContextWrapper(context);

            final File dir = cw.getDir("Images", Context.MODE_PRIVATE);

            // The millisecond timestamp gives each call its own file, so every scan writes new
            // icon files; two calls in the same millisecond would share a name and the second
            // would overwrite the first.
            final File file = (new File(dir, "UniqueFileName" + System.currentTimeMillis() + ".jpg"));

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                btm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // The absolute path is parsed as a URI with no scheme, so toString later gives
                // back the same plain path.
                uri = Uri.parse(file.getAbsolutePath());
            } catch (Exception e) {
                uri = null;
                // The stream is closed again only if it was opened, so a failure in the
                // constructor leaves nothing to close.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        String path = "";
        if (uri != null) {
            path = uri.toString();
        }
        return path;
    }

    /**
     * Returns the versionName of the package, or null when the package can no longer be found, for
     * example if it was removed between listing and lookup.
     */
    private String getVersionName(final PackageManager packageManager, final String pkgName) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packageInfo.versionName;
    }

    protected void collectInstalledApps() {

        PackageManager packageManager = this.getApplicationContext().getPackageManager();
        List<ApplicationInfo> appList = packageManager.getInstalledApplications(0);

        for (ApplicationInfo item : appList) {

            // Skip system apps and updated system apps
            if ((item.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                continue;

            if ((item.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                continue;

            AppInfo appInfo = new AppInfo();
            try {
                appInfo.appName = packageManager.getApplicationLabel(item).toString();
                appInfo.packageName = item.packageName;
                appInfo.versionCode = getVersionName(packageManager, item.packageName);
                // Size and change type are always stored as zero by this scan.
                appInfo.sizeBytes = 0L;
                appInfo.changeType = 0;

                String path = saveIconToFile(packageManager.getApplicationIcon(item), this.getApplicationContext());
                appInfo.iconPath = path;

                // A second lookup of the same package, which throws NameNotFoundException if the
                // package has gone since the listing; the catch below then skips saving this app.
                String applicationInfoSrcDir = packageManager.getApplicationInfo(item.packageName, 0).sourceDir;
                File applicationInfoSrcFile = new File(applicationInfoSrcDir);
                // File.lastModified returns 0 when the APK cannot be read, so such apps are stored
                // with an install time of 0 milliseconds.
                long installTime = applicationInfoSrcFile.lastModified();
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                appInfo.installTime = installTime;
                appStore.saveSleepingApp(appInfo);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        appStore = new SleepingAppDatabase(this.getApplicationContext());
        collectInstalledApps();
    }
}
