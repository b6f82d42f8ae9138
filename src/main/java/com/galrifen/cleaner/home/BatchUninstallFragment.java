/*
 * Builds a home-screen card that previews user-installed apps. createView inflates the layout,
 * binds eight icon slots and two text views, then calls updateAppIcons, which runs
 * loadInstalledApps to refill the shared data list before drawing. loadInstalledApps asks
 * AppListHelper for launchable entries, drops system apps and this app itself, and records label,
 * icon, install time and APK size for each. The "View More" link and the uninstall button both
 * open BatchUninstaller through listener classes that read the activity field. createView must run
 * first, because it sets activity, appHelper and packageManager, which the loading code uses.
 */
package com.galrifen.cleaner.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AppListHelper;
import com.galrifen.cleaner.util.NotificationHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BatchUninstallFragment {
    Activity activity;
    /**
     * Rebuilt from scratch on every loadInstalledApps call; order follows the order AppListHelper
     * returns, and each entry's id is its index in this list.
     */
    private List<AppInfo> data = new ArrayList();
    private ImageView appIcon1;
    private ImageView appIcon2;
    private ImageView appIcon3;
    private ImageView appIcon4;
    private ImageView appIcon5;
    private ImageView appIcon6;
    private ImageView appIcon7;
    private ImageView appIcon8;
    private AppListHelper appHelper;
    private TextView totalAppsText;
    private TextView more;
    private RelativeLayout uninstallButton;
    private PackageManager packageManager;
    /**
     * Set when reading firstInstallTime throws NoSuchFieldError.
     */
    private boolean fallbackUsed;
    private NotificationHelper tracker;

    private void updateAppIcons(View view) {
        // Reloads before drawing, so each call reflects the current install state.
        loadInstalledApps();
        // With no qualifying apps, the icons and the count text keep their layout defaults.
        if (this.data != null && this.data.size() > 0) {
            Log.i("size>>", "init: " + this.data.size());
            // Slots map by index to the first eight entries, so with 12 apps slots 0 to 7 show
            // entries 0 to 7 and the count still reads "12 Apps".
            ImageView[] appIcons = {this.appIcon1, this.appIcon2, this.appIcon3, this.appIcon4,
                    this.appIcon5, this.appIcon6, this.appIcon7, this.appIcon8};
            // With fewer than eight apps the remaining icons stay as they are
            for (int i = 0; i < appIcons.length && i < this.data.size(); i++) {
                appIcons[i].setImageDrawable(this.data.get(i).icon);
            }

            this.totalAppsText.setText(this.data.size() + " Apps");
        }
    }

    @SuppressLint("NewApi")
    public void loadInstalledApps() {
        // Cleared first so repeated calls do not stack a second copy of every app.
        this.data.clear();
        // No contains check is made, so a package that appears twice in the helper's list is added
        // twice.
        for (ResolveInfo resolveInfo : this.appHelper.getInstalledApps()) {
            try {
                // Flag 128 is PackageManager.GET_META_DATA. A package that is gone throws
                // NameNotFoundException, which is caught below so the loop moves on to the next
                // entry.
                PackageInfo packageInfo = this.packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 128);
                if (packageInfo != null) {
                    // Keeps only non-system apps other than this app itself.
                    if (!this.appHelper.isSystemApp(packageInfo.applicationInfo) && !packageInfo.packageName.equals(this.activity.getPackageName())) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.icon = packageInfo.applicationInfo.loadIcon(this.packageManager);
                        appInfo.packageName = packageInfo.packageName;
                        appInfo.name = packageInfo.applicationInfo.loadLabel(this.packageManager).toString();
                        try {
                            // NoSuchFieldError covers platforms whose PackageInfo lacks
                            // firstInstallTime. installTime then falls back to 0 and versionName
                            // to an empty string.
                            appInfo.installTime = packageInfo.firstInstallTime;
                        } catch (NoSuchFieldError error) {
                            this.fallbackUsed = true;
                            appInfo.installTime = 0;
                            appInfo.versionName = "";
                        } catch (Exception ignored) {
                        }
                        // Read before add, so id equals the index this entry will occupy.
                        appInfo.id = this.data.size();
                        // APK size is the channel size of the file at sourceDir, and
                        // try-with-resources closes the stream. On any failure apkSize stays 0.
                        try (FileInputStream apkStream = new FileInputStream(packageInfo.applicationInfo.sourceDir)) {
                            appInfo.apkSize = apkStream.getChannel().size();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        } catch (Exception ignored) {
                        }
                        // The formatted size text stays null when the APK size is 0 or could not
                        // be read.
                        if (appInfo.apkSize > 0) {
                            appInfo.size = this.appHelper.formatSize(appInfo.apkSize);
                        }
                        this.data.add(appInfo);
                    }
                }
            } catch (PackageManager.NameNotFoundException notFound) {
                notFound.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sets activity, tracker, appHelper and packageManager before anything else, then inflates and
     * binds. Loading runs on the calling thread, so the returned view already shows the icons and
     * the count.
     */
    public View createView(Activity activity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = activity;
        tracker = new NotificationHelper();

        appHelper = new AppListHelper(this.activity);

        packageManager = this.activity.getPackageManager();
        View view = inflater.inflate(R.layout.home_batch_uninstall_frag, container, false);
        appIcon1 = (ImageView) view.findViewById(R.id.aap1);
        appIcon2 = (ImageView) view.findViewById(R.id.app2);
        appIcon3 = (ImageView) view.findViewById(R.id.app3);
        appIcon4 = (ImageView) view.findViewById(R.id.app4);
        appIcon5 = (ImageView) view.findViewById(R.id.app5);
        appIcon6 = (ImageView) view.findViewById(R.id.app6);
        appIcon7 = (ImageView) view.findViewById(R.id.app7);
        appIcon8 = (ImageView) view.findViewById(R.id.app8);
        more = (TextView) view.findViewById(R.id.more);
        totalAppsText = (TextView) view.findViewById(R.id.total_apps);
        uninstallButton = (RelativeLayout) view.findViewById(R.id.uninstall_button);
        String text = new String("View More");
        SpannableString content = new SpannableString(text);
        // The span runs from 0 to the text length, underlining all of "View More".
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        more.setText(content);
        updateAppIcons(view);
        more.setOnClickListener(new MoreClickListener(this));
        uninstallButton.setOnClickListener(new UninstallClickListener(this));
        return view;
    }

    /**
     * Row model for one app. equals compares only packageName, so two entries for the same package
     * are equal whatever their other fields hold.
     */
    private class AppInfo {
        String packageName;
        String name;
        Drawable icon;
        long apkSize;
        long installTime;
        String size;
        int id;
        String versionName;

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof AppInfo)) {
                return false;
            }
            if (this.packageName.equals(((AppInfo) obj).packageName)) {
                return true;
            }
            return false;
        }
    }
}
