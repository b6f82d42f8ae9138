/*
 * Reacts to the main notification switch. Turning it on shows the content view and broadcasts
 * add_existing. Turning it off sets the activity's disabling flag, hides the content, clears the
 * stored notifications and cancels notification 9090. In both cases it updates the switch label
 * and saves the new state through notificationSettings.
 */
package com.galrifen.cleaner.noticleaner;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.galrifen.cleaner.R;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationCleanerActivity activity;
    final SwitchCompat switchView;

    NotificationSwitchListener(NotificationCleanerActivity notificationCleanerActivity, SwitchCompat switchCompat) {
        activity = notificationCleanerActivity;
        switchView = switchCompat;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.contentView.setVisibility(View.VISIBLE);
            Intent intent = new Intent("com.galrifen.android.NOTIFICATION_ACTION");
            intent.putExtra("command", "add_existing");
            activity.sendBroadcast(intent);
        } else {
            activity.disabling = true;
            activity.contentView.setVisibility(View.GONE);
            activity.prefs.clearNotifications();
            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9090);
        }
        // The label follows the new state, and this listener also fires for setChecked called from
        // code, so code changes relabel the switch too.
        switchView.setText(isChecked ? activity.getString(R.string.notification_enable) : activity.getString(R.string.notification_disable));
        activity.notificationSettings.setNotificationEnabled(isChecked);
    }
}
