/*
 * Forwards each click on its view to the activity's gallery lock toggle, using the activity passed
 * to the constructor.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class ActivityActionClickListener implements View.OnClickListener {
    final AppLockActivity activity;

    ActivityActionClickListener(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleGalleryLock();
    }
}
