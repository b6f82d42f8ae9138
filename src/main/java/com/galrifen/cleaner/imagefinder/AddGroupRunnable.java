/*
 * Appends one found duplicate group to both the activity's section list and the adapter's group
 * list. The adapter is not notified here; a later setAutoSelect call redraws it.
 */
package com.galrifen.cleaner.imagefinder;

import com.galrifen.cleaner.imagefinder.DuplicateImageFinder.DuplicateGroup;

class AddGroupRunnable implements Runnable {
    final DuplicateImageActivity activity;
    final DuplicateGroup group;

    AddGroupRunnable(DuplicateImageActivity activity, DuplicateGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void run() {
        activity.sections.add(group);
        activity.mAdapter.addGroup(group);
    }
}
