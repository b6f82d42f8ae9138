/*
 * Shows a full-screen prompt about a newly installed package. The package name comes from the
 * "_new_package_name" extra, and its label and icon are looked up through PackageManager beside an
 * ad banner. The scan, launch and close buttons each get a listener holding this activity, which
 * exposes packageName to them. init must run before loadAppInfo and bindClickListeners, since both
 * use the views it finds.
 */
package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AnalyticsLogger;

import java.io.File;

public class NewAppActivity extends Activity {

    private TextView appName, appSizeText;
    private ImageView appIcon, crossIcon;
    private Button scanButton, launchButton;
    String packageName;

    private void bindClickListeners() {
        scanButton.setOnClickListener(new NewAppScanClickListener(this));
        launchButton.setOnClickListener(new NewAppLaunchClickListener(this));
        crossIcon.setOnClickListener(new NewAppCloseClickListener(this));
    }

    private void init() {
        appName = findViewById(R.id.appName);
        appSizeText = findViewById(R.id.appSize);
        appIcon = findViewById(R.id.appIcon);
        scanButton = findViewById(R.id.btnScan);
        launchButton = findViewById(R.id.btnLaunch);
        crossIcon = findViewById(R.id.cross_icon);
    }

    /**
     * If any lookup step throws, the label and icon stay null, so the views are cleared rather
     * than left showing anything earlier. A null package name also ends up here.
     */
    private void loadAppInfo(String pkgName) {

        String appInfo = null;
        PackageManager pManager = this.getPackageManager();
        ApplicationInfo info;
        File appFile;
        long fileSize;
        Drawable appIcon = null;

        try {
            info = pManager.getApplicationInfo(pkgName, 0);
            appInfo = (info != null) ? String.valueOf(pManager.getApplicationLabel(info)) : "???";
            // The APK file's size is read only for the log line below.
            appFile = new File(info.publicSourceDir);
            fileSize = appFile.length();
            Log.d("This is Check", "Size: " + (int) fileSize + " Byte" + "\n");
            appIcon = getPackageManager().getApplicationIcon(pkgName);
        } catch (Exception e) {
            System.out.println("here is the NewAppActivity exception " + e);
        }
        this.appName.setText(appInfo);
        this.appIcon.setImageDrawable(appIcon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newappactivity);

        AdsManager.getInstance().handleActivityCreate(this);

        // Forces the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        LinearLayout linearLayout = findViewById(R.id.adsBannernewapp);
        linearLayout.addView(AdsManager.getInstance().getBannerView(this));

        init();
        packageName = getIntent().getStringExtra("_new_package_name");
        loadAppInfo(getIntent().getStringExtra("_new_package_name"));
        bindClickListeners();


        AnalyticsLogger.logEvent2(this, "AN_FIREBASE_APP_INSTALL_PROMPT");
    }
}
