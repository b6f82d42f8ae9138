/*
 * Records package installs and removals in SleepingAppDatabase as AppInfo rows. For an install it
 * asks PackageManager for the label, version name and icon, writes the icon into app-private
 * storage and saves a row with changeType 0. For an uninstall that is not part of an update, it
 * copies the stored row for that package and saves it again with changeType 1. Each broadcast
 * creates fresh helpers and a fresh AppInfo in instance fields before branching on the action.
 */
package com.galrifen.cleaner.packages;

import android.content.BroadcastReceiver;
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
import android.os.Build;
import android.util.Log;

import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.sleepingapps.SleepingAppDatabase;
import com.galrifen.cleaner.util.AppListHelper;

import java.io.File;
import java.io.FileOutputStream;

public class PackageChangeReceiver extends BroadcastReceiver {

    private AppListHelper settingsReader;
    private AppSettings settings;

    private String status;
    private SleepingAppDatabase appInfoStore;
    private AppInfo sleepingAppInfo;

    /**
     * Returns the label, or null when the lookup throws, for example for a package that cannot be
     * found. The APK file size is only logged, never returned.
     */
    private String getAppLabel(String pack, PackageManager pm) {
        String name = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pack, 0);
            name = (String) ((ai != null) ? pm.getApplicationLabel(ai) : "???");
            int size =(int)new File(ai.publicSourceDir).length();
            Log.d("This is Check", "Size: "+size+" Byte"+"\n");
        } catch (Exception e) {
            System.out.println("here is the NewAppActivity exception " + e);
        }
        return name;
    }

    /**
     * Returns null when the icon lookup throws.
     */
    private Drawable getAppIcon(String pack, PackageManager pm) {
        Drawable appIcon = null;
        try {
            appIcon = pm.getApplicationIcon(pack);
        } catch (Exception e) {
            System.out.println("here is the NewAppActivity exception " + e);
        }
        return appIcon;
    }

    /**
     * Renders any drawable type by drawing it onto a new ARGB_8888 bitmap of its intrinsic size.
     * Bitmap.createBitmap throws when either dimension is zero or negative, so the drawable needs
     * a real intrinsic size.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    /**
     * Holds the last converted icon; only saveIconToFile writes and reads it.
     */
    Bitmap bitmap;
    /**
     * Converts the icon to a bitmap, writes it as PNG into the private Images directory under a
     * name made unique by the current time, and returns the file's absolute path, or null if
     * writing fails. From Android O the drawable is drawn onto a new bitmap; below that it is cast
     * to BitmapDrawable, which only succeeds for icons of that type.
     */
    private String saveIconToFile(Drawable icon, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bitmap= getBitmapFromDrawable(icon);       //Convert Drawable to Bitmap

        }else{
            bitmap = ((BitmapDrawable)icon).getBitmap();
        }
        Uri iconUri = null;
        Bitmap bitmapIcon = bitmap;
        // create save path
        ContextWrapper cw = new ContextWrapper(context);
        // path to /data/data/yourapp/app_Images
        File directory = cw.getDir("Images", Context.MODE_PRIVATE);

        // create unique file name using timestamp
        File myPath = new File(directory, "UniqueFileName" + System.currentTimeMillis() + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapIcon.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // set iconUri to the absolute file path
            iconUri = Uri.parse(myPath.getAbsolutePath());
        } catch (Exception e) {
            // error saving file
        } finally {
            // A second close after the successful close in the try block has no effect. This close
            // matters when compress or flush throws first.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    // ignore close error
                }
            }
        }
        return iconUri != null ? iconUri.toString() : null;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        System.out.println("ding ping_onreceive");
        settingsReader = new AppListHelper(context);
        settings = new AppSettings(context);

        status = settingsReader.getStatus();
        appInfoStore = new SleepingAppDatabase(context);
        sleepingAppInfo = new AppInfo();
        System.out.println("here is my intent data1 " + intent.getDataString().split(":"));
        // Package broadcasts carry data of the form package:<name>, so splitting on the colon puts
        // the package name at index 1; package:com.example.app gives com.example.app.
        String intentData[] = intent.getDataString().toString().split(":");
        System.out.println("here is my intent data2 " + getAppLabel(intentData[1], context.getPackageManager()));
        String packageName = intentData[1];
        System.out.println("here is the intent action " + intent.getAction());
        if (intent.getAction().equals("android.intent.action.PACKAGE_INSTALL") ||
                intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

            System.out.println("checking dnd 1");
            if(settings.isDnd()){
                System.out.println("checking dnd 2");
            }
            System.out.println("here is my intent in if part for added");
            // This branch does not check EXTRA_REPLACING, so it also runs when an installed app is
            // updated. Size is stored as 0, and the install time is when the broadcast arrives.
            sleepingAppInfo.packageName = intentData[1];
            sleepingAppInfo.appName = getAppLabel(intentData[1], context.getPackageManager());
            sleepingAppInfo.installTime = System.currentTimeMillis();
            sleepingAppInfo.sizeBytes = 0;
            // The version name string goes into versionCode, or null when the package lookup
            // fails.
            sleepingAppInfo.versionCode = getVersionName(context.getPackageManager(), intentData[1]);
            sleepingAppInfo.changeType = 0;
            // retrieve icon from package name and save to app storage
            sleepingAppInfo.iconPath = saveIconToFile(getAppIcon(intentData[1], context.getPackageManager()), context);
            // save in database as well
            appInfoStore.saveSleepingApp(sleepingAppInfo);
            System.out.println("here is the versionnCode " + getVersionName(context.getPackageManager(), intentData[1]) + " here is appname " + getAppLabel(intentData[1], context.getPackageManager()));

            // when app is removed
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // get the app by package name from database (if available)
            AppInfo appInfo = appInfoStore.getByPackage(intentData[1]);
            // Only packages that already have a stored row are recorded as removed. The copy keeps
            // the install-time data, only changeType becomes 1, and it is saved through the same
            // saveSleepingApp call as installs.
            if (appInfo != null) {
                sleepingAppInfo.packageName = intentData[1];
                sleepingAppInfo.appName = appInfo.appName;
                sleepingAppInfo.installTime = appInfo.installTime;
                sleepingAppInfo.sizeBytes = appInfo.sizeBytes;
                sleepingAppInfo.versionCode = appInfo.versionCode;
                sleepingAppInfo.changeType = 1;
                sleepingAppInfo.iconPath = appInfo.iconPath;
                appInfoStore.saveSleepingApp(sleepingAppInfo);
            }
            System.out.println("here is my intent in else part for removed");
        }

    }

    /**
     * Returns PackageInfo.versionName, or null when the package is not found.
     */
    private String getVersionName(PackageManager packageManager, String packages) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packages, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            System.out.println("here is the exception " + e);

        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.versionName;
    }
}
