package com.galrifen.cleaner.activity.rambooster;

import android.widget.Button;

import com.galrifen.cleaner.rambooster.AnimationSequencer;
import com.galrifen.cleaner.util.AppListHelper;

/**
 * Posted two seconds after the grid icons start animating. It asks the activity's
 * AnimationSequencer to show the optimize button, passing the action "none" and the AppListHelper
 * callback. startTask starts nothing for any string that contains "none".
 */
class ButtonIconLoader implements Runnable {
    final RAMActivity activity;

    ButtonIconLoader(RAMActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        AnimationSequencer access = this.activity.animationHelper;
        Button view = this.activity.optimizeButton;
        AppListHelper appListHelper = this.activity.appListHelper;
        RAMActivity context = this.activity;
        String sTaskLaunchNone = "none";
        access.showViewWithAction(view, sTaskLaunchNone, appListHelper.getCallback(context));
    }
}
