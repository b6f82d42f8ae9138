package com.galrifen.cleaner.rambooster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.galrifen.cleaner.rambooster.SaverFinishActivity.FinishAnimationTask;

/**
 * Ends an icon's flight, whichever of the four animations flew it: the spent icon leaves the screen and the icon
 * list.
 */
class IconFadeEndListener extends AnimatorListenerAdapter {
    final FinishAnimationTask task;
    final ImageView iconView;

    IconFadeEndListener(FinishAnimationTask task, ImageView iv) {
        this.task = task;
        this.iconView = iv;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.task.activity.parent.removeView(this.iconView);
        this.task.activity.iconViews.remove(this.iconView);
    }
}
