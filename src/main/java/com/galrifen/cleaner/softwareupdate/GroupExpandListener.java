package com.galrifen.cleaner.softwareupdate;

import android.view.ViewGroup;
import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final DownLoadAppDetails details;

    GroupExpandListener(DownLoadAppDetails appDetails) {
        this.details = appDetails;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < this.details.expandableList.getChildCount(); i++) {
            this.details.expandableList.getChildAt(i).getMeasuredHeight();
            this.details.expandableList.getDividerHeight();
        }
        ViewGroup.LayoutParams params = this.details.expandableList.getLayoutParams();
        params.height = this.details.expandableList.getChildCount();
    }
}
