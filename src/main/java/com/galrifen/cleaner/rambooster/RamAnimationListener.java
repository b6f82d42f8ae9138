/*
 * Animation listener that, when its animation ends, may hide a view and then passes actionName to
 * the context it was built with. The context and the view are held weakly. Setters must run before
 * the animation ends, because onAnimationEnd dereferences the view for type 1 and the context
 * every time.
 */
package com.galrifen.cleaner.rambooster;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.galrifen.cleaner.activity.rambooster.RAMActivity;

import java.lang.ref.WeakReference;

public class RamAnimationListener implements Animation.AnimationListener {
    private String actionName;
    private boolean hideOnEnd;
    WeakReference<Context> activityRef;
    private int type;
    /**
     * Null until setView runs; only type 1 dereferences it.
     */
    private WeakReference<View> view;

    public RamAnimationListener(Context activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setHideOnEnd(boolean hideOnEnd) {
        this.hideOnEnd = hideOnEnd;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * The context is a RAMActivity (startTask) or a SaverActivity (handleAction). It runs with
     * actionName whatever the type.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Only type 1 changes visibility.
        if (this.type == 1) {
            // GONE frees the view's layout space, while INVISIBLE keeps it.
            if (this.hideOnEnd) {
                this.view.get().setVisibility(View.GONE);
            } else {
                this.view.get().setVisibility(View.INVISIBLE);
            }
        }
        // Any context that is not a SaverActivity is cast to RAMActivity, so the context must be
        // one of the two.
        if (this.activityRef.get() instanceof SaverActivity) {
            ((SaverActivity) this.activityRef.get()).handleAction(this.actionName);
        } else {
            ((RAMActivity) this.activityRef.get()).startTask(this.actionName);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        System.out.println("12333 animation starts");
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setView(View view) {
        this.view = new WeakReference<>(view);
    }
}
