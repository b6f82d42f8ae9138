// Stands for the Frozen Developers cache cleaner's main screen (com.frozendevs.cache.cleaner), which
// no registry serves: apps with the cache size the platform reports, largest first. A tap opens the
// app's system info page and shows the clear-cache toast that GlobalAccessService answers by pressing
// "Clear cache"; while that accessibility service is off, JunkPermissionActivity asks for it first.
package com.frozendevs.cache.cleaner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.JunkPermissionActivity;
import com.galrifen.cleaner.permissionpromp.PermissionUtil;

import org.lordatro.cleanexpert.GlobalAccessService;
import org.lordatro.cleanexpert.api.JunkDataAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CleanerActivity extends AppCompatActivity {
    public static final String ACTION_PACKAGES_CHANGED = "com.frozendevs.cache.cleaner.PACKAGES_CHANGED";

    private final List<ApplicationInfo> apps = new ArrayList<>();
    private ListView listView;
    private final BroadcastReceiver packagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> clearCache(apps.get(position).packageName));
        // Other apps' cache sizes can only be read with usage access.
        if (!PermissionUtil.hasUsageAccess(this)) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(packagesReceiver, new IntentFilter(ACTION_PACKAGES_CHANGED));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(packagesReceiver);
        super.onDestroy();
    }

    // Also runs on the way back from a settings page, so cleared caches drop off.
    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        new Thread(() -> {
            JunkDataAPI junkData = new JunkDataAPI(this);
            PackageManager pm = getPackageManager();
            HashMap<String, Long> sizes = new HashMap<>();
            List<ApplicationInfo> found = new ArrayList<>();
            for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                long size = junkData.getAppCache(app);
                if (size > 0) {
                    found.add(app);
                    sizes.put(app.packageName, size);
                }
            }
            Collections.sort(found, (a, b) -> Long.compare(sizes.get(b.packageName), sizes.get(a.packageName)));
            List<String> rows = new ArrayList<>();
            long total = 0;
            for (ApplicationInfo app : found) {
                rows.add(app.loadLabel(pm) + "  " + Formatter.formatFileSize(this, sizes.get(app.packageName)));
                total += sizes.get(app.packageName);
            }
            String title = getString(R.string.cachecleaner_title, Formatter.formatFileSize(this, total));
            runOnUiThread(() -> {
                apps.clear();
                apps.addAll(found);
                listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                setTitle(title);
            });
        }).start();
    }

    private void clearCache(String packageName) {
        String services = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null || !services.contains(GlobalAccessService.class.getName())) {
            startActivity(new Intent(this, JunkPermissionActivity.class));
            return;
        }
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
        Toast.makeText(this, R.string.clear_cache_m, Toast.LENGTH_LONG).show();
    }
}
