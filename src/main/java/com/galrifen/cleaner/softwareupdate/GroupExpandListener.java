/*
 * Sizes the details screen's expandable list to fit the group just opened, by summing the measured
 * heights of its header, its children and one divider per child.
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DownLoadAppDetails details;

    GroupExpandListener(DownLoadAppDetails appDetails) {
        this.details = appDetails;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // The list grows to its header plus every child row. The rows are not laid out yet, so
        // each is measured from the adapter.
        ExpandableListAdapter adapter = this.details.expandableList.getExpandableListAdapter();
        View header = adapter.getGroupView(groupPosition, true, null, this.details.expandableList);
        // measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural size, and a
        // null convert view makes the adapter build a fresh one. Example: a header of 50, two
        // children of 40 and dividers of 2 give 50 + 42 + 42 = 134 pixels.
        header.measure(0, 0);
        int height = header.getMeasuredHeight();
        for (int i = 0; i < adapter.getChildrenCount(groupPosition); i++) {
            View row = adapter.getChildView(groupPosition, i, false, null, this.details.expandableList);
            row.measure(0, 0);
            height += row.getMeasuredHeight() + this.details.expandableList.getDividerHeight();
        }
        ViewGroup.LayoutParams params = this.details.expandableList.getLayoutParams();
        params.height = height;
    }
}
