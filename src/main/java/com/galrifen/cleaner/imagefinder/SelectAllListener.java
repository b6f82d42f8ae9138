/*
 * Passes the select-all switch to the adapter. Checking it recomputes best images and totals,
 * unchecking it zeroes the totals, and both redraw.
 */
package com.galrifen.cleaner.imagefinder;

import android.widget.CompoundButton;

class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    final DuplicateImageActivity activity;

    SelectAllListener(DuplicateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.mAdapter.setAutoSelect(isChecked);
    }
}
