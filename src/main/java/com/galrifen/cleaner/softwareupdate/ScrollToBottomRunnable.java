/*
 * Posted by ToggleDetailsClickListener, so it runs on the UI thread after the permission list is
 * made visible. It scrolls the page to its bottom, then the list to its last row, which is -1 when
 * the adapter is empty.
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final ToggleDetailsClickListener listener;

    ScrollToBottomRunnable(ToggleDetailsClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void run() {
        // fullScroll jumps to the bottom of the scroll view.
        this.listener.details.scrollView.fullScroll(View.FOCUS_DOWN);
        System.out.println("here is adapter check out " + (this.listener.details.permissionAdapter.getCount() - 1));
        this.listener.details.permissionListView.smoothScrollToPosition(this.listener.details.permissionAdapter.getCount() - 1);
    }
}
