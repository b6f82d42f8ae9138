/*
 * Switches the app list between two tabs. A click on nativeTab shows contentLayout and sets active
 * true; a click on downloadedTab hides it and sets active false. Both first call saveLists(false),
 * then reload through a new LoadAppsTask. Clicks from any other view do nothing.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final AppLockActivity activity;

    FilterClickListener(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.nativeTab) {

            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.saveLists(false);
            activity.active = true;
            activity.new LoadAppsTask().execute("");

        } else if (v == activity.downloadedTab) {
            activity.contentLayout.setVisibility(View.GONE);
            activity.saveLists(false);
            activity.active = false;
            activity.new LoadAppsTask().execute("");
        }
    }
}
