package com.galrifen.cleaner.rocketanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

/**
 * When the rocket has left the screen, the finish runnable closes the screen and posts the
 * "Ram Boosted" notification.
 */
class RocketEndListener extends AnimatorListenerAdapter {
    final RocketActivity activity;

    RocketEndListener(RocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        new Handler().post(new RamBoostFinishRunnable(this));
    }
}
