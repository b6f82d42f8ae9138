/*
 * Checks each user-installed app against its store page and posts one notification for the apps
 * whose versions differ. getUserApps fills parallel lists of names, package names, local versions
 * and icons. onCreate walks these lists on a worker thread, runs CheckVersionTask for each package
 * in turn and collects mismatches into a second set of parallel lists. The task builds its page
 * address from serverVersion, so that field must hold the package name when the task starts. The
 * button stays disabled until the walk ends, and a tap passes the collected versions and icons to
 * showUpdateNotification.
 */
package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.galrifen.cleaner.R;

import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class UpdateNotification extends Activity implements View.OnClickListener {
    Button notification;

/**
 * Scratch values for the package being read in getUserApps. Only the lists below keep them.
 */
String appName,localVersion,currentPackageName;

    /**
     * appNames, appPackageNames, localVersions and appIcons are parallel lists. Index i of each
     * describes the same user app, in installed-package order.
     */
    ArrayList<Drawable> appIcons = new ArrayList<>();
    Drawable icon;
    Drawable largeIcon;
    ArrayList<String> appNames = new ArrayList<>();
    ArrayList<String> appPackageNames = new ArrayList<>();
    ArrayList<String> localVersions = new ArrayList<>();
    /**
     * updateVersions, updateIcons and updatePackageNames grow together, one entry per app whose
     * store version differed from its local one. They are filled on the worker thread and read on
     * click.
     */
    ArrayList<String> updateVersions = new ArrayList<>();
    ArrayList<Drawable> updateIcons = new ArrayList<>();
    ArrayList<String> updatePackageNames = new ArrayList<>();


    TextView updateTextView;
    private PackageManager packageManager;
    ArrayList<ApplicationInfo> apps;

    /**
     * Set to a package name before each CheckVersionTask runs, because doInBackground reads it as
     * the store id. It is then replaced by the version the task returns.
     */
    private String serverVersion;
    private String packageName;
    /**
     * Intent extra key under which the notification passes the list of package names that need
     * updates.
     */
    public static String EXTRA_KEY = "phone";



    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    public boolean isSystemApp(PackageInfo await) {
        return (await.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Fills the four parallel app lists with every non-system package and returns one blank
     * ApplicationInfo per such package, so only the size of the returned list carries information.
     * The lists are never cleared, so calling this twice appends duplicates.
     */
    public ArrayList<ApplicationInfo> getUserApps() {
        ArrayList<ApplicationInfo> applicationInfoArrayList = new ArrayList<>();
        // Flags 0 asks for basic package info only.
        ArrayList<PackageInfo> installedPackages = (ArrayList<PackageInfo>) packageManager.getInstalledPackages(0);

        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo await = installedPackages.get(i);
            if (!isSystemApp(await)) {
                appName = await.applicationInfo.loadLabel(packageManager).toString();

                // versionName may be null. It is stored as is and later compared through
                // String.valueOf.
                localVersion = await.versionName;
                currentPackageName = await.packageName;
                icon = await.applicationInfo.loadIcon(packageManager);
                appNames.add(appName);
                appPackageNames.add(currentPackageName);
                localVersions.add(localVersion);
                appIcons.add(icon);

                System.out.println("DeviceApp in NotificationSampleActivity 0" +  appName+"  "+localVersion+"  "+currentPackageName);
                applicationInfoArrayList.add(new ApplicationInfo());
            }
        }
        return applicationInfoArrayList;
    }



    /**
     * Starts the version check on a worker thread, one package at a time; each result line is
     * shown as it comes, and the button is enabled once the check is done.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.updatenotfication);

        // Must be set before getUserApps runs, because that method reads it.
        this.packageManager = getPackageManager();

        this.updateTextView = (TextView) findViewById(R.id.phoneUpdate);
        this.notification = (Button) findViewById(R.id.button);
        this.notification.setOnClickListener(this);
        this.apps = getUserApps();

        System.out.println("UpdateNotification "+apps.size());

        // The count is taken on the UI thread. The worker loop walks indexes 0 to size-1 of the
        // parallel lists.
        int size = appPackageNames.size();


        // The button posts what the check found, so it waits for the whole check.
        notification.setEnabled(false);
        new Thread(() -> {
            for (int i = 0; i < size; i++){

                // The package name goes into serverVersion first because CheckVersionTask reads
                // that field as its store id. packageName and largeIcon keep the current entry for
                // the mismatch lists.
                serverVersion=appPackageNames.get(i);

                packageName=appPackageNames.get(i);
                largeIcon = appIcons.get(i);


                // A new task is made each time, because an AsyncTask instance can be executed only
                // once.
                CheckVersionTask contactsPermissionTask_update = new CheckVersionTask();
                try {
                    // get() waits, on this worker thread, for doInBackground to return, so the next
                    // package is not set until this lookup is done.
                    serverVersion = contactsPermissionTask_update.execute().get();

                    System.out.println("Hello i m " + serverVersion);

                    System.out.println("package_name " +i + " local version " + localVersions.get(i) + " server version " + serverVersion);
                    // For example, index 0 with local 1.2 and store 1.3 appends "\npackage_name 0
                    // local version 1.2, server version 1.3".
                    String line = "\n" + "package_name " +i + " local version " + localVersions.get(i) + ", " + "server version " + serverVersion;
                    // Text changes are posted to the UI thread. The lambda captures line, so each
                    // post appends its own result.
                    runOnUiThread(() -> updateTextView.setText(((Object) this.updateTextView.getText()) + line));

                    // Only an exact string match counts as up to date. A null result from a failed
                    // lookup, or a package with no version name, is treated as an update.
                    if (String.valueOf(localVersions.get(i)).equals(serverVersion)) {

                        System.out.println("equals");
                    } else {
                        System.out.println("equals not");
                        // The three lists are appended together so their indexes stay aligned.
                        updateVersions.add(serverVersion);
                        updateIcons.add(largeIcon);
                        updatePackageNames.add(packageName);
                        System.out.println("updateVersion  " +updateVersions.size() + " large_icon"+updateIcons.size());
                    }
                } catch (InterruptedException e2) {
                    // A failed wait is logged and the loop moves on. That package is then left out
                    // of the update lists.
                    System.out.println("Hello i m here " + e2);
                    e2.printStackTrace();
                } catch (ExecutionException e3) {
                    System.out.println("Hello i m there " + e3);
                    e3.printStackTrace();
                }

            }
            // Re-enabled on the UI thread once every package has been tried, whether or not some
            // lookups failed.
            runOnUiThread(() -> notification.setEnabled(true));
        }).start();

    }


    @Override
    public void onClick(View view) {
        // The count is appended with no space, so three updates give "Apps For Update3". The
        // version strings, not the app names, become the content text.
        String title = "Apps For Update" + updateVersions.size();
        showUpdateNotification(title,updateVersions,updateIcons, getApplicationContext());

    }

    /**
     * Performs one store-page lookup. The loop receives the result through get(), so onPostExecute
     * adds nothing.
     */
    private class CheckVersionTask extends AsyncTask<Void, String, String> {
        CheckVersionTask() {
        }

        // reads the "Current Version" entry of the app's store page
        @Override
        protected String doInBackground(Void... voidArr) {
            try {

                // The address is built from serverVersion, which the loop sets to the package name
                // just before execute.
                org.jsoup.Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id=" + serverVersion);
                // Waits up to 30000 ms (30 s) for the page before failing.
                connection.timeout(30000);
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                // Takes the text of the element right after the first div whose own text contains
                // "Current Version". With no such div the selection is empty and the text is an
                // empty string, which differs from any non-empty local version and so counts as an
                // update.
                return connection.get().select("div:containsOwn(Current Version)").next().text();
            } catch (Exception e2) {
                // Network, timeout or parse failures yield null, which the loop records as an
                // update.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
        }
    }


    /**
     * Builds a custom notification with up to seven icon slots, a title and the space-joined
     * content strings, and posts it with id 11. Any exception, such as an icon that is not a
     * BitmapDrawable, is caught and logged, and in that case nothing is posted.
     */
    public void showUpdateNotification(String title, ArrayList<String> contentTitleList, ArrayList<Drawable> imageViewList, Context context) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            System.out.println("here is the size "+imageViewList.size());
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notificationview);

            if (imageViewList!=null) {
                // An empty list leaves every image slot as the layout defines it.
                if (imageViewList.size() != 0) {

                    // With more than eight icons, the first seven fill slots image1 to image7 and
                    // the rest are not shown.
                    if (imageViewList.size() > 8) {

                        Bitmap imageView1 = ((BitmapDrawable) imageViewList.get(0)).getBitmap();
                        Bitmap imageView2 = ((BitmapDrawable) imageViewList.get(1)).getBitmap();
                        Bitmap imageView3 = ((BitmapDrawable) imageViewList.get(2)).getBitmap();
                        Bitmap imageView4 = ((BitmapDrawable) imageViewList.get(3)).getBitmap();
                        Bitmap imageView5 = ((BitmapDrawable) imageViewList.get(4)).getBitmap();
                        Bitmap imageView6 = ((BitmapDrawable) imageViewList.get(5)).getBitmap();
                        Bitmap imageView7 = ((BitmapDrawable) imageViewList.get(6)).getBitmap();
                        Bitmap imageView8 = ((BitmapDrawable) imageViewList.get(7)).getBitmap();


                        remoteViews.setImageViewBitmap(R.id.image1, imageView1);
                        remoteViews.setImageViewBitmap(R.id.image2, imageView2);
                        remoteViews.setImageViewBitmap(R.id.image3, imageView3);
                        remoteViews.setImageViewBitmap(R.id.image4, imageView4);
                        remoteViews.setImageViewBitmap(R.id.image5, imageView5);
                        remoteViews.setImageViewBitmap(R.id.image6, imageView6);
                        remoteViews.setImageViewBitmap(R.id.image7, imageView7);

                    } else if (imageViewList.size() <= 8) {
                        // Slots image6 and image7 show the launcher icon in this branch, as do
                        // slots image2 to image5 when fewer than five icons are given.
                        Bitmap  icon_follow = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        Bitmap  icon_like = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

                        Bitmap  icon_more = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

                        Bitmap imageView1 = ((BitmapDrawable) imageViewList.get(0)).getBitmap();
                        // For example, with three icons slots 1 to 3 get them and slots 4 and 5
                        // get the launcher icon.
                        Bitmap imageView2 = imageViewList.size() > 1 ? ((BitmapDrawable) imageViewList.get(1)).getBitmap() : icon_more;
                        Bitmap imageView3 = imageViewList.size() > 2 ? ((BitmapDrawable) imageViewList.get(2)).getBitmap() : icon_more;
                        Bitmap imageView4 = imageViewList.size() > 3 ? ((BitmapDrawable) imageViewList.get(3)).getBitmap() : icon_more;
                        Bitmap imageView5 = imageViewList.size() > 4 ? ((BitmapDrawable) imageViewList.get(4)).getBitmap() : icon_more;

                        remoteViews.setImageViewBitmap(R.id.image1, imageView1);
                        remoteViews.setImageViewBitmap(R.id.image2, imageView2);
                        remoteViews.setImageViewBitmap(R.id.image3, imageView3);
                        remoteViews.setImageViewBitmap(R.id.image4, imageView4);
                        remoteViews.setImageViewBitmap(R.id.image5, imageView5);
                        remoteViews.setImageViewBitmap(R.id.image6, icon_follow);
                        remoteViews.setImageViewBitmap(R.id.image7, icon_like);
                    }



                    }

                }

            remoteViews.setTextViewText(R.id.title, title);


            if (contentTitleList!=null){
                if(contentTitleList.size()!=0)
                {
                    // For example, ["1.3", "2.0"] becomes "1.3 2.0". An empty or null list leaves
                    // contentTitle unset and the content text empty.
                    for (String str : contentTitleList) {
                        stringBuilder.append(str).append(" ");
                    }

                    remoteViews.setTextViewText(R.id.contentTitle,stringBuilder.toString().trim());
                }
            }




            // open ExampleNoti with the package names on notification click
            Intent intent = new Intent(context, ExampleNoti.class);
            // Uses the updatePackageNames field, not a parameter, so the list matches what the
            // worker loop found.
            intent.putExtra(EXTRA_KEY, updatePackageNames);
            // Request code 11 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
            // extras with the latest package list.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher); // notification icon
            builder.setContentTitle(title); // main title of the notification
            builder.setContentText(stringBuilder.toString().trim()); // notification text
            builder.setCustomContentView(remoteViews); // notification custom layout view
            builder.setContentIntent(pendingIntent); // notification pending intent

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // contentIntent is set again on the built notification. FLAG_AUTO_CANCEL removes the
            // notification when it is tapped.
            notification.contentIntent = pendingIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // Id 11 means a later post replaces this notification instead of adding a second one.
            notificationManager.notify(11, notification);
        } catch (Exception e) {
            System.out.println("exception is in notificationview "+e);
        }
    }
}
