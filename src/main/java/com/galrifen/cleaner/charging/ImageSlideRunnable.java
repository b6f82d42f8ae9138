/*
 * Posted step of the fragment's battery animation: it wraps currentIndex to 0 once it passes
 * batteryEnd, then calls startBatteryAnimation either way.
 */
package com.galrifen.cleaner.charging;

class ImageSlideRunnable implements Runnable {

    ImageSlideRunnable(ChargingFragment chargingFragment) {
        this. chargingFragment = chargingFragment;
    }

    final ChargingFragment chargingFragment;

    @Override
    public void run() {
        // The test is strictly greater, so an index equal to batteryEnd still plays before
        // wrapping.
        if (chargingFragment.currentIndex > chargingFragment.batteryEnd) {
            System.out.println("<<< here current inder" + chargingFragment.currentIndex);
            chargingFragment.currentIndex = 0;
            chargingFragment.startBatteryAnimation();
        } else {
            chargingFragment.startBatteryAnimation();
        }
    }
}
