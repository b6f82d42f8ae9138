/*
 * Whenever any group collapses, whatever its position, sets the height in the expandable list's
 * current layout params to a fixed 61 pixels.
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.ViewGroup;
import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final DownLoadAppDetails details;

    GroupCollapseListener(DownLoadAppDetails appDetails) {
        this.details = appDetails;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        ViewGroup.LayoutParams params = this.details.expandableList.getLayoutParams();
        params.height = 61;
    }
}
