/*
 * Loads the package's PackageInfo with its permissions; if the package is missing, the screen
 * closes at once. The header, the one-group info list, the permission list and the buttons are
 * then filled from that info. An UpdateChecker for this single package is started last.
 * updateButtonState takes the latest version and decides whether the store button is enabled.
 * onActivityResult handles request code 75 by checking whether the package still exists.
 */
package com.galrifen.cleaner.softwareupdate;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.store.request.EncryptedRequest;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.softwareupdate.server.network.UpdateChecker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Details of one installed app (extras "PackageName" and "type"): its installed and latest
 * version, launch and uninstall buttons, a button to its store page, an expandable app-info group
 * and its requested permissions. An uninstall returns RESULT_OK with the "isUninstalled" extra.
 */
public class DownLoadAppDetails extends AppCompatActivity implements View.OnClickListener {
    ExpandableListView expandableList;
    ListView permissionListView;
    NameListAdapter permissionAdapter;
    ScrollView scrollView;
    boolean permissionFlag;
    String packageName;
    String type;
    /**
     * Set from versionName through String.valueOf, so a null name is stored as "null";
     * updateButtonState compares against it.
     */
    private String installedVersion;
    private TextView latestVersionView;
    private Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.softwareupdate_appdetails);
        packageName = getIntent().getStringExtra("PackageName");
        type = getIntent().getStringExtra("type");
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        expandableList = (ExpandableListView) findViewById(R.id.su_app_info_list);
        permissionListView = (ListView) findViewById(R.id.permissionInfoList);
        latestVersionView = (TextView) findViewById(R.id.update_txt);
        updateButton = (Button) findViewById(R.id.checkForUpdate);
        PackageManager pm = getPackageManager();
        PackageInfo info;
        try {
            // GET_PERMISSIONS is needed, or requestedPermissions is not filled.
            info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            finish();
            // finish alone does not stop onCreate; without return, the code below would use a null
            // info.
            return;
        }
        installedVersion = String.valueOf(info.versionName);
        ((ImageView) findViewById(R.id.appicon)).setImageDrawable(pm.getApplicationIcon(info.applicationInfo));
        ((TextView) findViewById(R.id.appName)).setText(pm.getApplicationLabel(info.applicationInfo));
        ((TextView) findViewById(R.id.version_name)).setText(getString(R.string.su_installed_version, installedVersion));

        // One collapsible group with the app's package, version, install date and APK size.
        List<Map<String, String>> group = Collections.singletonList(Collections.singletonMap("text", getString(R.string.su_app_info)));
        // Four child rows in this order: package, version, install date and APK size, each under
        // the key "text" that from names.
        List<Map<String, String>> rows = new ArrayList<>();
        for (String row : new String[]{packageName, installedVersion,
                new SimpleDateFormat("dd/MM/yyyy").format(new Date(info.firstInstallTime)),
                DownloadedAppsFragment.formatSize(new File(info.applicationInfo.publicSourceDir).length())}) {
            Map<String, String> map = new HashMap<>();
            map.put("text", row);
            rows.add(map);
        }
        // The same key and view id serve both the group layout and the child layout.
        String[] from = {"text"};
        int[] to = {android.R.id.text1};
        // The outer child list has one entry, matching the single group.
        expandableList.setAdapter(new SimpleExpandableListAdapter(this, group, android.R.layout.simple_expandable_list_item_1, from, to,
                Collections.singletonList(rows), android.R.layout.simple_list_item_1, from, to));
        expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
        expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));

        // requestedPermissions is null for an app that requests none; an empty list keeps the
        // adapter working and the count at 0.
        List<String> permissions = info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        permissionAdapter = new NameListAdapter(this, permissions);
        permissionListView.setAdapter(permissionAdapter);
        TextView permissionTitle = (TextView) findViewById(R.id.permission_title);
        // The title carries the count, for example 3 for an app that requests three permissions.
        permissionTitle.setText(getString(R.string.su_permissions, permissions.size()));
        permissionTitle.setOnClickListener(new ToggleDetailsClickListener(this));

        findViewById(R.id.btnLaunch).setOnClickListener(new LaunchAppClickListener(this));
        findViewById(R.id.uninstall_button).setOnClickListener(new UninstallClickListener(this));
        // The activity itself handles this button, in onClick.
        updateButton.setOnClickListener(this);

        // The button stays off until the server names the latest version.
        updateButton.setEnabled(false);
        UpdateChecker checker = new UpdateChecker(this, new UpdateCheckCallback(this), 1);
        // The single package is wrapped in a new ArrayList rather than passed as the immutable
        // singleton list.
        checker.setPackages(new ArrayList<>(Collections.singletonList(packageName)));
        checker.startCheck(new EncryptedRequest(), false);
    }

    /**
     * Shows the latest version; the update button is on unless it equals the installed one.
     */
    void updateButtonState(String latestVersion) {
        latestVersionView.setText(getString(R.string.su_latest_version, latestVersion));
        // The comparison is exact text, so "2.0" against "2.0.0" enables the button, as does any
        // latest version compared with a stored "null".
        updateButton.setEnabled(!latestVersion.equals(installedVersion));
    }

    /**
     * The update button opens the app's store page.
     */
    @Override
    public void onClick(View view) {
        // The package name becomes the id query parameter of the store page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 75 is the uninstall request; the package's absence afterwards tells that it went.
        if (requestCode == 75) {
            try {
                // If the package is still installed, for example after a cancelled uninstall,
                // nothing happens and the screen stays open.
                getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Tells the caller that the app is gone, through the "isUninstalled" extra.
                setResult(RESULT_OK, new Intent().putExtra("isUninstalled", true));
                finish();
            }
        }
    }
}
