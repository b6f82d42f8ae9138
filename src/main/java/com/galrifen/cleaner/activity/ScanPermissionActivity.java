/*
 * Shows details of one installed app, named by the "_new_package_name" intent extra: its icon,
 * label, version and APK size, plus the permission groups its requested permissions belong to.
 * onCreate fills the header at once, then LoadPermissionsTask gathers the groups on a background
 * thread into the shared map and list. Its onPostExecute binds PermissionAdapter, which reads
 * those two collections by position. Three buttons launch the app, open its system info page or
 * start uninstalling it, each using the stored packageName.
 */
package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AppListHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanPermissionActivity extends Activity implements View.OnClickListener {
    private PackageManager packageManager;
    private ListView list;
    private TextView noPermissionView;
    /**
     * Starts null, so if the lookup in loadPermissions fails it stays null and no permission
     * groups are collected.
     */
    private PackageInfo packageInfo = null;
    /**
     * Maps group name to group info, while mPermissionGroupList holds the same keys in first-seen
     * order so the adapter can index them by position; loadPermissions is the only writer and the
     * adapter reads them once the task has finished.
     */
    private Map<String, PermissionGroupInfo> mPermissionGroupInfo = new HashMap<>();
    private List<String> mPermissionGroupList = new ArrayList<>();
    private PermissionAdapter adapter;
    private AppListHelper appHelper;
    private Button startAppButton;
    private Button appInfoButton;
    private Button uninstallButton;
    private ImageView iconView;
    private TextView nameView;
    private TextView versionView;
    private TextView sizeView;
    /**
     * Read from the intent in onCreate and reused by the click handlers and the background task.
     */
    private String packageName;


    /**
     * Returns the installed versionName, or null when the package cannot be found; the lookup
     * failure is only printed.
     */
    private String getVersion(String packageName){
        String version=null;
        PackageManager manager = this.getApplicationContext().getPackageManager();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName;
            System.out.println("this is package version "+version);
        } catch (PackageManager.NameNotFoundException ex) {
            System.out.println(ex);
        }
        return version;
    }

    /**
     * Must run after setContentView because it looks up views; the adapter is created empty and is
     * attached to the list only when loading ends.
     */
    private void init() {
        appHelper = new AppListHelper(this);
        startAppButton = (Button) findViewById(R.id.btn_start_app);
        appInfoButton = (Button) findViewById(R.id.btn_app_info);
        uninstallButton = (Button)findViewById(R.id.uninstall);
        iconView = (ImageView) findViewById(R.id.img_icon);
        nameView = (TextView) findViewById(R.id.txt_name);
        versionView = (TextView) findViewById(R.id.version_name);
        sizeView = (TextView)findViewById(R.id.apk_size);


        noPermissionView = (TextView) findViewById(R.id.nopermissionTV);
        packageManager = getPackageManager();
        list = (ListView) findViewById(R.id.permissionInfoList);

        adapter = new PermissionAdapter();


        // Set listeners
        startAppButton.setOnClickListener(this);
        appInfoButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);



    }

    /**
     * Picks the unit index as floor(log base 1024 of v), computed as a ratio of log10 values, then
     * scales with at most one decimal. Example: v = 1536 gives 3.186 / 3.010 ≈ 1.06, so i = 1 and
     * 1536 / 1024 = 1.5, giving "1.5 KB"; v = 500 gives i = 0 and "500 B"; anything below 1 gives
     * "0".
     */
    public static String formatSize(long v) {
        if (v < 1) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int i = (int) (Math.log10(v) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(v / Math.pow(1024, i)) + " " + units[i];
    }

    /**
     * Opens the system uninstall screen through a package: URI, then finishes this screen.
     */
    private void uninstallPackage(String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivityForResult(uninstallIntent, 1);
        finish();
    }

    /**
     * Measures only the file at publicSourceDir, so the size shown is that of the APK file, not of
     * data or cache; returns null when the package is not found.
     */
    private String getApkSize(String packageName){
        String packageSize = null;
        PackageManager manager = this.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(packageName, 0);
            File file = new File(appInfo.publicSourceDir);
            long apk_size = file.length();
            packageSize = formatSize(apk_size);
            System.out.println("this is package name "+packageSize);
        } catch (PackageManager.NameNotFoundException ex) {
            System.out.println(ex);
        }
        return packageSize;
    }




    /**
     * Runs on the background thread. Both collections are cleared first so a rerun starts fresh.
     * Each requested permission is resolved to its info and then to its group. A permission that
     * cannot be resolved throws and is skipped inside the loop, so one unknown name does not stop
     * the rest.
     */
    private void loadPermissions(String packageName) {
        mPermissionGroupInfo.clear();
        mPermissionGroupList.clear();

        try {
            packageInfo = packageManager
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            PermissionInfo mPermissionInfo;
            // Shadows the field of the same name; the field itself is reached below through this.
            PermissionGroupInfo mPermissionGroupInfo;
            if (packageInfo.requestedPermissions != null) {
                String[] requestedPermissions = packageInfo.requestedPermissions;

                for (String permission : requestedPermissions) {
                    try {
                        mPermissionInfo = packageManager.getPermissionInfo(permission,
                                PackageManager.GET_META_DATA);

                        mPermissionGroupInfo = packageManager
                                .getPermissionGroupInfo(mPermissionInfo.group, PackageManager.GET_META_DATA);

                        if (mPermissionGroupInfo != null) {
                            // Adds each group once, at its first permission, so two permissions in
                            // the same group give a single row; groups whose label contains a dot
                            // are left out.
                            if (!this.mPermissionGroupInfo.containsKey(mPermissionInfo.group)) {
                                if(!mPermissionGroupInfo.loadLabel(packageManager).toString().contains(".")) {
                                    this.mPermissionGroupInfo
                                            .put(mPermissionInfo.group, mPermissionGroupInfo);
                                    mPermissionGroupList.add(mPermissionInfo.group);
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Launching the app also finishes this screen, while opening app info leaves it open.
        switch (view.getId()) {
            case R.id.btn_app_info:
                appHelper.openAppInfo(packageName,this);
                break;
            case R.id.btn_start_app:
                appHelper.launchApp(packageName);
                finish();
                break;
            case R.id.uninstall:
                uninstallPackage(packageName);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_info_activity);
        // Forces the window to fill the screen in both directions.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Runs before the ad banner and header are filled, since those use the views it finds.
        init();
        LinearLayout adsContainer = (LinearLayout) findViewById(R.id.adsBannerscan);
        adsContainer.addView(AdsManager.getInstance().getBannerView(ScanPermissionActivity.this));

        // Get package name
        packageName = getIntent().getStringExtra("_new_package_name");
        try {
            ApplicationInfo applicationInfo;

            // If the package cannot be found, the icon falls back to the launcher icon and a
            // placeholder name; version and size stay unset.
            applicationInfo = packageManager.getApplicationInfo(packageName,

                    PackageManager.GET_META_DATA);
            // get app icon
            Drawable icon = applicationInfo.loadIcon(packageManager);
            iconView.setImageDrawable(icon);
            // get app name
            CharSequence name = applicationInfo.loadLabel(packageManager);
            nameView.setText(name);
            // get app version
            String version = getVersion(packageName);
            versionView.setText(getResources().getString(R.string.version)+": "+version);
            // get app size
            String apk_size = getApkSize(packageName);
            sizeView.setText(getResources().getString(R.string.size)+": "+apk_size);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            iconView.setImageResource(R.drawable.ic_launcher);
            nameView.setText("Kaboom");

        }
        // Permissions load only after the header is filled, on the task's background thread.
        new LoadPermissionsTask().execute();

    }

    /**
     * Caches a row's three views in its tag so recycled rows skip findViewById.
     */
    private class PermissionViewHolder {

        private TextView label;
        private TextView descriptionView;
        private ImageView icon;
    }

    private class PermissionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            System.out.println("in here at getView size" + mPermissionGroupList.size());
            return mPermissionGroupList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the group; callers needing the group must go
            // through mPermissionGroupList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PermissionViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.permission_info_item, null);
                viewHolder = new PermissionViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.txt_title);
                viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.subtxt_title);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PermissionViewHolder) convertView.getTag();
            }

            System.out.println("in here at getView");
            CharSequence label = null;
            CharSequence description = null;

            label = mPermissionGroupInfo.get(mPermissionGroupList.get(position)).loadLabel(packageManager);
            description = mPermissionGroupInfo.get(mPermissionGroupList.get(position)).loadDescription(packageManager);

            viewHolder.label.setText(label);
            // An empty or missing description clears the text, so a recycled row does not keep the
            // previous row's description.
            if (description != null && description.length() > 0) {
                viewHolder.descriptionView.setText(description);
            } else {
                viewHolder.descriptionView.setText(null);
            }

            System.out.println("in here at getView " + label + " msg " + description);
            viewHolder.icon.setImageDrawable(mPermissionGroupInfo.get(mPermissionGroupList.get(position)).loadIcon(packageManager));

            // On API 20 and above the group icon is tinted black.
            if (Build.VERSION.SDK_INT > 19)
                viewHolder.icon.setColorFilter(ScanPermissionActivity.this.getResources().getColor(R.color.black));

            return convertView;
        }
    }

    /**
     * onPreExecute shows a spinner dialog on the main thread, doInBackground fills the shared
     * collections, and onPostExecute binds the adapter and picks which view to show.
     */
    private class LoadPermissionsTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;


        @Override
        protected Void doInBackground(Void... voids) {

            loadPermissions(packageName);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is closed if still showing; the adapter and visibility are
            // always applied.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // Show permission list
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Show view according to permission info
            if (mPermissionGroupList.size() == 0) {
                list.setVisibility(View.GONE);
                noPermissionView.setVisibility(View.VISIBLE);
            } else {
                list.setVisibility(View.VISIBLE);
                noPermissionView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show a progress dialog
            progressDialog = new ProgressDialog(ScanPermissionActivity.this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }


}
