/*
 * Raises RamFragment's progressValue by one per step up to the RAM-usage percentage, sleeping 35
 * ms before posting message 1 each time.
 */
package com.galrifen.cleaner.home;

import com.galrifen.cleaner.util.DeviceStats;

class RamProgressRunnable implements Runnable {
    final RamFragment fragment;

    RamProgressRunnable(RamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int max = DeviceStats.getRamUsagePercent(fragment.activity);
        // For example, 75 percent usage gives 75 steps, about 2.6 seconds.
        for (int jump = 0; jump < max; jump++) {
            this.fragment.progressValue = this.fragment.progressValue + 1;
            try {
                Thread.sleep(35);
                this.fragment.handler.sendEmptyMessage(1);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
