/*
 * Handles a tap on an app's switch in the per-app list. The switch's new state decides whether the
 * package is added to or removed from the stored list and from the adapter's in-memory
 * disabledPackages copy.
 */
package com.galrifen.cleaner.noticleaner;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import weltabex.appsbackup.AppInfo;

class AppToggleListener implements View.OnClickListener {
    final NotificationCleanAdapter adapter;
    final AppInfo appInfo;

    AppToggleListener(NotificationCleanAdapter notificationCleanAdapter, AppInfo appInfo2) {
        adapter = notificationCleanAdapter;
        appInfo = appInfo2;
    }

    @Override
    public void onClick(View view) {
        SwitchCompat switchCompat = (SwitchCompat) view;
        // CompoundButton toggles before calling the click listener, so unchecked here means the
        // user just turned this app off.
        if (!switchCompat.isChecked()) {
            adapter.prefs.addAppToList(appInfo.getPackageName());
            adapter.disabledPackages.add(appInfo.getPackageName());
        } else {
            adapter.prefs.removeAppFromList(appInfo.getPackageName());
            adapter.disabledPackages.remove(appInfo.getPackageName());
            // Turning an app back on also broadcasts the add_existing command on the custom
            // action.
            Intent intent = new Intent("com.galrifen.android.NOTIFICATION_ACTION");
            intent.putExtra("command", "add_existing");
            adapter.context.sendBroadcast(intent);
        }
    }
}
