/*
 * Runnable that shows the activity's no-data view and then calls cancelNotification, in that
 * order.
 */
package com.galrifen.cleaner.noticleaner;

class RefreshTask implements Runnable {
    final JunkNotificationsActivity activity;

    RefreshTask(JunkNotificationsActivity junkNotificationsActivity) {
        activity = junkNotificationsActivity;
    }

    @Override
    public void run() {
        activity.showNoDataView();
        activity.cancelNotification();
    }
}
