package com.galrifen.cleaner.rambooster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.galrifen.cleaner.rambooster.SaverFinishActivity.FinishAnimationTask;

/**
 * Ends the flight that animateRotate started: the spent icon leaves the screen and the icon list.
 */
class IconRotateEndListener extends AnimatorListenerAdapter {
    final FinishAnimationTask task;
    final ImageView iconView;

    IconRotateEndListener(FinishAnimationTask task, ImageView iv) {
        this.task = task;
        this.iconView = iv;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.task.activity.parent.removeView(this.iconView);
        this.task.activity.iconViews.remove(this.iconView);
    }
}
