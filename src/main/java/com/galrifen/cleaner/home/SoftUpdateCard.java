/*
 * Builds a software-update card view from package names stored by AppPreferences. createView must
 * be called first: it sets the activity, package manager and name list, inflates and binds the
 * views, then calls init. init runs loadAppInfos, which turns each package name into an AppInfo in
 * updatableApps. It then shows up to eight icons, a count and the button text, depending on
 * whether that list is empty. Both the View More link and the main button open
 * SoftwareUpdateActivity.
 */
package com.galrifen.cleaner.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.galrifen.cleaner.softwareupdate.AppPreferences;
import com.galrifen.cleaner.softwareupdate.SoftwareUpdateActivity;
import com.galrifen.cleaner.util.AppInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SoftUpdateCard {

    /**
     * Package names read from AppPreferences.getUpdateList in createView; loadAppInfos walks them
     * in order.
     */
    private ArrayList<String> data;
    private TextView totalAppsText,more;
    /**
     * AppInfo entries, in the order of data, for only those packages whose lookups all succeeded.
     */
    private List<AppInfo> updatableApps;
    private PackageManager packageManager;
    private RelativeLayout appsContainer;
    /**
     * Eight icon slots filled in order from updatableApps, plus the check icon, which is shown
     * only when the list is empty.
     */
    private ImageView appIcon1, appIcon2,appIcon3,appIcon4,appIcon5,appIcon6,appIcon7,appIcon8,checkIcon;
    private Activity activity;
    private TextView  updateButtonText;

    /**
     * An exception for a package, such as a NameNotFoundException for one no longer installed, is
     * printed and that package is skipped, because the add comes after every lookup; the list can
     * end up shorter than data.
     */
    private void loadAppInfos() {
        for (int i = 0; i < data.size(); i++) {
            AppInfo appInfo = new AppInfo();
            try {
                appInfo.setImage(packageManager.getApplicationIcon(packageManager.getApplicationInfo(data.get(i), PackageManager.GET_META_DATA)));
                String label = String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(data.get(i), PackageManager.GET_META_DATA)));
                System.out.println("data is App Name "+label);
                appInfo.setAppName(label);

                // Formats the first-install time below as day/month/year.
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd/MM/yyyy");


                ApplicationInfo app_info = packageManager.getApplicationInfo(data.get(i), 0);
                if (app_info != null) {
                    // The app size is the byte length of the APK file at publicSourceDir.
                    File file = new File(app_info.publicSourceDir);
                    long file_bytes = file.length();
                    System.out.println("Size of APP "+file_bytes);
                    appInfo.setAppSize((file_bytes));
                }

                PackageInfo packageInfo = packageManager.getPackageInfo(data.get(i),0);
                if (packageInfo != null){
                    // The install time in milliseconds goes into appInfo.size and its dd/MM/yyyy
                    // string goes through setPackageName, while setAppSize above receives the APK
                    // length.
                    appInfo.size  = (packageInfo.firstInstallTime);
                    appInfo.setPackageName(simpleDateformat.format(new Date(appInfo.size)));
                    appInfo.setVersion(packageInfo.versionName);
                }
                updatableApps.add(appInfo) ;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Must run after createView binds the views, since both branches write to them.
     */
    private void init() {
        loadAppInfos() ;


        // createView always assigns a new list before calling init, so only the size decides the
        // branch.
        if (updatableApps != null && updatableApps.size()>0) {
            Log.i("update>>>", "init: 000");
            more.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.GONE);
            updateButtonText.setText("Update Now");

            // More than eight apps still fills only the eight slots, while the count text reports
            // the full size: 12 apps give eight icons and "12 Apps".
            if (updatableApps.size() > 8) {
                Log.i("update>>>", "init: 111");
                appIcon1.setImageDrawable(updatableApps.get(0).getImage());
                appIcon2.setImageDrawable(updatableApps.get(1).getImage());
                appIcon3.setImageDrawable(updatableApps.get(2).getImage());
                appIcon4.setImageDrawable(updatableApps.get(3).getImage());
                appIcon5.setImageDrawable(updatableApps.get(4).getImage());
                appIcon6.setImageDrawable(updatableApps.get(5).getImage());
                appIcon7.setImageDrawable(updatableApps.get(6).getImage());
                appIcon8.setImageDrawable(updatableApps.get(7).getImage());
            } else {
                // Fills the first n slots for n from 1 to 8; with 3 apps, slots 1 to 3 get icons
                // and slots 4 to 8 keep the layout's default images.
                switch (updatableApps.size()) {
                    case 1: {
                        appIcon1.setImageDrawable(updatableApps.get(0).getImage());
                        break;
                    }
                    case 2: {
                        appIcon1.setImageDrawable(updatableApps.get(0).getImage());
                        appIcon2.setImageDrawable(updatableApps.get(1).getImage());
                        break;
                    }
                    case 3: {
                        appIcon1.setImageDrawable(updatableApps.get(0).getImage());
                        appIcon2.setImageDrawable(updatableApps.get(1).getImage());
                        appIcon3.setImageDrawable(updatableApps.get(2).getImage());
                        break;
                    }

                    case 4: {
                        appIcon1.setImageDrawable(updatableApps.get(0).getImage());
                        appIcon2.setImageDrawable(updatableApps.get(1).getImage());
                        appIcon3.setImageDrawable(updatableApps.get(2).getImage());
                        appIcon4.setImageDrawable(updatableApps.get(3).getImage());
                        break;
                    }
                   case 5: {
                        appIcon1.setImageDrawable(updatableApps.get(0).getImage());
                        appIcon2.setImageDrawable(updatableApps.get(1).getImage());
                        appIcon3.setImageDrawable(updatableApps.get(2).getImage());
                        appIcon4.setImageDrawable(updatableApps.get(3).getImage());
                        appIcon5.setImageDrawable(updatableApps.get(4).getImage());
                        break;
                    }
                    case 6: {
                        appIcon1.setImageDrawable(updatableApps.get(0).getImage());
                        appIcon2.setImageDrawable(updatableApps.get(1).getImage());
                        appIcon3.setImageDrawable(updatableApps.get(2).getImage());
                        appIcon4.setImageDrawable(updatableApps.get(3).getImage());
                        appIcon5.setImageDrawable(updatableApps.get(4).getImage());
                        appIcon6.setImageDrawable(updatableApps.get(5).getImage());
                        break;
                    }
                    case 7: {
                        appIcon1.setImageDrawable(updatableApps.get(0).getImage());
                        appIcon2.setImageDrawable(updatableApps.get(1).getImage());
                        appIcon3.setImageDrawable(updatableApps.get(2).getImage());
                        appIcon4.setImageDrawable(updatableApps.get(3).getImage());
                        appIcon5.setImageDrawable(updatableApps.get(4).getImage());
                        appIcon6.setImageDrawable(updatableApps.get(5).getImage());
                        appIcon7.setImageDrawable(updatableApps.get(6).getImage());
                        break;
                    }
                    // Eight apps fill the same slots as the more-than-eight branch.
                    case 8: {
                        appIcon1.setImageDrawable(updatableApps.get(0).getImage());
                        appIcon2.setImageDrawable(updatableApps.get(1).getImage());
                        appIcon3.setImageDrawable(updatableApps.get(2).getImage());
                        appIcon4.setImageDrawable(updatableApps.get(3).getImage());
                        appIcon5.setImageDrawable(updatableApps.get(4).getImage());
                        appIcon6.setImageDrawable(updatableApps.get(5).getImage());
                        appIcon7.setImageDrawable(updatableApps.get(6).getImage());
                        appIcon8.setImageDrawable(updatableApps.get(7).getImage());
                        break;
                    }

                }
            }
            // Set only in the non-empty branch, so an empty list leaves the layout's own text.
            totalAppsText.setText(updatableApps.size() + " Apps");
        }
        else {
            // An empty list hides View More and shows the check icon with "Check Now".
            Log.i("update>>>", "init: 222"+updatableApps.size());
            more.setVisibility(View.GONE);
             checkIcon.setVisibility(View.VISIBLE);
             updateButtonText.setText("Check Now");
        }
    }

    /**
     * The view is inflated against the caller's container for its layout params but not attached
     * to it; the caller adds it.
     */
    public View createView (Activity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        packageManager = this.activity.getPackageManager();
        updatableApps = new ArrayList<>();
        AppPreferences appPreferences = new AppPreferences(this.activity) ;
        // Read once per createView; nothing here reads the stored list again.
        data = appPreferences.getUpdateList();
        View view = inflater.inflate(R.layout.home_soft_update_frag, container, false);


        // Views are bound before init, which writes to them.
        appIcon1 = view.findViewById(R.id.aap1) ;
        appIcon2 = view.findViewById(R.id.app2);
        appIcon3 = view.findViewById(R.id.app3);
        appIcon4 = view.findViewById(R.id.app4);
        appIcon5 = view.findViewById(R.id.app5) ;
        appIcon6 = view.findViewById(R.id.app6);
        appIcon7 = view.findViewById(R.id.app7);
        appIcon8 = view.findViewById(R.id.app8);
        more = view.findViewById(R.id.more);
        totalAppsText = view.findViewById(R.id.total_apps);
        checkIcon = view.findViewById(R.id.sft_imageview);
        appsContainer = view.findViewById(R.id.apps_container);
        updateButtonText = view.findViewById(R.id.update_txt);
        RelativeLayout button  = view.findViewById(R.id.uninstall_button);

        // The underline span covers the whole nine-character text, indices 0 to 9.
        SpannableString content = new SpannableString("View More");
        content.setSpan(new UnderlineSpan(), 0, "View More".length(), 0);
        more.setText(content);

        // Runs before the click listeners are attached; the loadAppInfos call inside it does all
        // package lookups on the calling thread.
        init();

        // View More is visible only when updates exist, while the main button opens the same
        // SoftwareUpdateActivity in both states.
        more.setOnClickListener((View v) -> {
            Intent intent = new Intent(this.activity, SoftwareUpdateActivity.class);
            this.activity.startActivity(intent);
        });

        button.setOnClickListener((view1 -> {
            activity.startActivity(new Intent(activity, SoftwareUpdateActivity.class));
        }));

        return view;
    }



}
