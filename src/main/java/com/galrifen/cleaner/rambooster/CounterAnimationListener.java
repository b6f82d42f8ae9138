/*
 * Listens to the animations an AnimationSequencer starts on grid children. When one ends, the
 * animated view is made visible. While the sequencer's counter is below its pageIndex, the child
 * at counter is then handed to showView, and a RAMActivity context is also told the counter. Start
 * and repeat events are only logged.
 */
package com.galrifen.cleaner.rambooster;

import android.view.View;
import android.view.animation.Animation;

import com.galrifen.cleaner.activity.rambooster.RAMActivity;

class CounterAnimationListener implements Animation.AnimationListener{
    final AnimationSequencer sequencer;
    final View view;
    CounterAnimationListener(AnimationSequencer sequencer, View view)
    {
        this.sequencer = sequencer;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        System.out.println("132 animation is end "+(sequencer.counter < sequencer.pageIndex));
        // The finished view is shown whether or not the chain goes on.
        view.setVisibility(View.VISIBLE);

        System.out.println("<<<::Counter_out " + sequencer.counter);
        // Once counter reaches pageIndex, nothing more is started and only a log line is printed.
        if (sequencer.counter < sequencer.pageIndex)
        {
            System.out.println("<<<::Counter_if " + sequencer.counter);
            sequencer.showView(sequencer.gridView.get().getChildAt(sequencer.counter));
            // A RAMActivity is told the current counter; SaverActivity's grid needs no telling.
            if (sequencer.contextRef.get() instanceof RAMActivity) {
                RAMActivity act7 = (RAMActivity) sequencer.contextRef.get();
                act7.onTickReached(sequencer.counter);
                act7.invalidateGrid(sequencer.counter);
            }
        } else
        {
            System.out.println("<<<::Counter_else " + sequencer.counter);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        System.out.println("132 animation is repeat ");
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        System.out.println("132 animation is started ");
    }
}
