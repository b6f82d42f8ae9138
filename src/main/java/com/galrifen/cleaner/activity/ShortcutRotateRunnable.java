/*
 * Runnable that spins the shortcut icon without end. Each run turns it another 360 degrees over
 * 500 ms at constant speed and passes itself as the end action, so the next turn starts when this
 * one finishes.
 */
package com.galrifen.cleaner.activity;

import android.os.Build;
import android.view.animation.LinearInterpolator;

class ShortcutRotateRunnable implements Runnable {
    ShortcutRotateRunnable(ShortcutActivity activity) {
        this.activity = activity;
    }
    final ShortcutActivity activity;

    @Override
    public void run() {

        // withEndAction needs API 16, so on older devices the icon does not spin.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN) {
            activity.animImage.animate()
                    .rotationBy(360)
                    .withEndAction(this)
                    .setDuration(500)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        }
    }
}
