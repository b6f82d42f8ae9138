/*
 * Posted step of the tip slideshow: it wraps slideIndex to 0 once it exceeds slideEnd, then calls
 * startSlideAnimation on both paths.
 */
package com.galrifen.cleaner.charging;

class TipSlideRunnable implements Runnable {

    TipSlideRunnable(ChargingFragment chargingFragment) {
        this.chargingFragment = chargingFragment;
    }

    final ChargingFragment chargingFragment;

    @Override
    public void run() {
        // With slideEnd 4, index 5 resets to 0 while index 4 is kept.
        if (chargingFragment.slideIndex > chargingFragment.slideEnd) {
            System.out.println("<<< here current inder" + chargingFragment.slideIndex);
            chargingFragment.slideIndex = 0;
            chargingFragment.startSlideAnimation();
        } else {
            chargingFragment.startSlideAnimation();
        }
    }
}
