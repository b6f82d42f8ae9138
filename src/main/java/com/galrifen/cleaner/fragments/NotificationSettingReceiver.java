/*
 * Links the notification listener settings back to ToolFragment. When the custom notification
 * settings action arrives, it closes the settings screen, logs an analytics event and opens
 * NotificationCleanerActivity. Any other action only has its name printed.
 */
package com.galrifen.cleaner.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrifen.cleaner.noticleaner.NotificationCleanerActivity;
import com.galrifen.cleaner.util.AnalyticsLogger;

class NotificationSettingReceiver extends BroadcastReceiver {
    final ToolFragment toolFragment;

    NotificationSettingReceiver(ToolFragment toolFragment) {
        this.toolFragment = toolFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("ToolFragment.onReceive " + intent.getAction());
        if (intent.getAction().equals("com.galrifen.settings.notification.action")) {
            // 1234 matches the code ToolFragment's notification tile passed to the activity's
            // startActivityForResult, so this closes that settings screen.
            this.toolFragment.getActivity().finishActivity(1234);
            AnalyticsLogger.logEvent2(this.toolFragment.getActivity(),"AN_FIREBASE_TOOLS_NOTIFICATION_CLEAN_SETTING");
            ToolFragment fragment = this.toolFragment;
            fragment.startActivity(new Intent(fragment.getActivity(), NotificationCleanerActivity.class));
        }
    }
}
