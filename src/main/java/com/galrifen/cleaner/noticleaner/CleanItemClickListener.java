/*
 * Item click handler for the per-app list that only logs the tapped app's package name to standard
 * output and changes no state.
 */
package com.galrifen.cleaner.noticleaner;

import android.view.View;
import android.widget.AdapterView;

class CleanItemClickListener implements AdapterView.OnItemClickListener {
    final NotificationCleanerActivity activity;

    CleanItemClickListener(NotificationCleanerActivity notificationCleanerActivity) {
        activity = notificationCleanerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes activity.appList, so that list must be in the adapter's order.
        System.out.println("NotificationCleanerActivity.onItemClick " + activity.appList.get(position).getPackageName());
    }
}
