/*
 * Background step loop for the storage arc: it raises StorageFragment's counter by one per step up
 * to the storage-usage percentage, sleeping 35 ms and then posting message 0 each time.
 */
package com.galrifen.cleaner.home;

import com.galrifen.cleaner.util.DeviceStats;

class ProgressRunnable implements Runnable {
    final StorageFragment fragment;

    ProgressRunnable(StorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int max = DeviceStats.getStorageUsagePercent();
        System.out.println("312 max value " + max);
        // For example, 60 percent usage gives 60 steps, about 2.1 seconds.
        for (int jump = 0; jump < max; jump++) {
            this.fragment.counter = this.fragment.counter + 1;
            try {
                Thread.sleep(35);
                this.fragment.handler.sendEmptyMessage(0);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
