/*
 * Builds the cleaner settings screen from the stored enabled flag and fills the app list without
 * blocking the UI. onCreate sets the switch and list visibility from the same flag, wires the
 * listeners, then calls loadApps. loadApps reads launchable packages on a worker thread and swaps
 * the sorted result into appList on the UI thread. onResume checks notification access each time
 * the screen comes to the front, unless disabling has been set.
 */
package com.galrifen.cleaner.noticleaner;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import weltabex.appsbackup.AppInfo;

/**
 * Notification cleaner settings: a switch for the cleaner and, while it is on, every launchable app
 * with a switch; an app switched off is on the keep list and its notifications stay. Without
 * notification access a dialog offers the system settings.
 */
public class NotificationCleanerActivity extends AppCompatActivity {
    /**
     * The adapter's rows; CleanItemClickListener reads it by position.
     */
    List<AppInfo> appList = new ArrayList<>();
    /**
     * The app list view; its visibility starts from the stored enabled flag, and GONE hides it
     * without leaving its space.
     */
    View contentView;
    /**
     * Set once the user switches the cleaner off here; access is then no longer asked for.
     */
    boolean disabling;
    NotificationDatabase prefs;
    NotificationPreferences notificationSettings;
    /**
     * Starts with the empty appList and gets each loaded list through updateItems.
     */
    private NotificationCleanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticlean_settings_activity);
        prefs = new NotificationDatabase(this);
        notificationSettings = new NotificationPreferences(this);
        SwitchCompat switchView = findViewById(R.id.noticlean_switch);
        RecyclerView recyclerView = findViewById(R.id.noticlean_app_list);
        contentView = recyclerView;
        boolean enabled = notificationSettings.isNotificationEnabled();
        switchView.setChecked(enabled);
        switchView.setText(enabled ? R.string.notification_enable : R.string.notification_disable);
        contentView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // Attached after setChecked, so setting the initial state does not fire the listener.
        switchView.setOnCheckedChangeListener(new NotificationSwitchListener(this, switchView));
        adapter = new NotificationCleanAdapter(this, appList);
        adapter.setOnItemClickListener(new CleanItemClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so the loaded list always has an adapter to update.
        loadApps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user returns from the system settings, so access is checked
        // again there.
        if (!disabling && !NLService.hasNotificationAccess(this)) {
            // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons
            // must be pressed.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.noticlean_access_msg)
                    .setPositiveButton(R.string.settings, new SettingsClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new DismissFinishListener(this))
                    .setCancelable(false)
                    .show();
        }
    }

    private void loadApps() {
        new Thread(() -> {
            PackageManager pm = getPackageManager();
            List<AppInfo> apps = new ArrayList<>();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                // Only packages with a launch intent are listed; packages without a launcher entry
                // are skipped.
                if (pm.getLaunchIntentForPackage(info.packageName) != null) {
                    AppInfo app = new AppInfo(info.packageName);
                    app.setAppName(info.loadLabel(pm).toString());
                    apps.add(app);
                }
            }
            Collections.sort(apps, new AppNameComparator(this));
            // appList is replaced on the UI thread, not changed in place, so the adapter and the
            // click listener see the new list together.
            runOnUiThread(() -> {
                appList = apps;
                adapter.updateItems(appList);
            });
        }).start();
    }
}
