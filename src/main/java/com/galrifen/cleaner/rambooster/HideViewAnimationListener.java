package com.galrifen.cleaner.rambooster;

import android.view.View;
import android.view.animation.Animation;

/**
 * Each finished hide animation starts the next one on the grid child below, until counter reaches
 * zero.
 */
class HideViewAnimationListener implements Animation.AnimationListener {
    final AnimationSequencer sequencer;
    final View view;

    HideViewAnimationListener(AnimationSequencer sequencer, View view) {
        this.sequencer = sequencer;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        System.out.println("132 animation is started " + this.sequencer.counter);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE, not GONE, so the cell keeps its grid slot.
        this.view.setVisibility(View.INVISIBLE);
        // hideView has already decremented counter. Starting from 3, children 2, 1 and 0 are
        // hidden, then the context, the SaverActivity that alone calls hideView, launches.
        if (this.sequencer.counter > 0) {
            this.sequencer.hideView(this.sequencer.gridView.get().getChildAt(this.sequencer.getLastIndex()));
        } else {
            ((SaverActivity) this.sequencer.contextRef.get()).handleAction("launch_new_activity");
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        System.out.println("132 animation is repeat ");
    }
}
