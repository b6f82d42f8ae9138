/*
 * Each tap shows or hides the permission list on the details screen. Hiding uses GONE, which frees
 * the list's space. Showing posts the scroll instead of running it at once, so it happens after
 * the visibility change.
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;

class ToggleDetailsClickListener implements View.OnClickListener {
    final DownLoadAppDetails details;

    ToggleDetailsClickListener(DownLoadAppDetails appDetails) {
        this.details = appDetails;
    }

    @Override
    public void onClick(View view) {
        System.out.println("here is the click");
        // permissionFlag records whether the list is shown.
        if (this.details.permissionFlag) {
            this.details.permissionListView.setVisibility(View.GONE);
            this.details.permissionFlag = false;
            return;
        }
        this.details.permissionListView.setVisibility(View.VISIBLE);
        this.details.scrollView.post(new ScrollToBottomRunnable(this));
        this.details.permissionFlag = true;
    }
}
