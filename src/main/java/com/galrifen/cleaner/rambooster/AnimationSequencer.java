/*
 * Plays view animations on grid cells and single views, chaining them through listeners that read
 * its fields back. showView and hideView load the resource set by setupGrid or setAnimationResId,
 * move counter up or down, and attach a listener. HideViewAnimationListener then uses counter and
 * gridView to hide the next cell until counter reaches zero. For that reason setupGrid must run
 * before the first hideView. showViewWithAction slides a view in and hands an action name to
 * RamAnimationListener.
 */
package com.galrifen.cleaner.rambooster;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.galrifen.cleaner.R;

import java.lang.ref.WeakReference;

public class AnimationSequencer {
    public int pageIndex;
    private int animationResId;
    int counter;
    /**
     * Held weakly so the sequencer does not keep the context alive; each loadAnimation call reads
     * it through get().
     */
    WeakReference<Context> contextRef;
    public WeakReference<GridView> gridView;
    private Animation newZoomInAnimation;
    private Animation progressAnimation;
    private boolean started = false;
    private Animation zoomInAnimation;

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setAnimationResId(int animationResId) {
        this.animationResId = animationResId;
    }

    public void showView(View view) {
        Animation animation = AnimationUtils.loadAnimation(this.contextRef.get(), this.animationResId);
        // The count rises even when view is null, though then no animation plays and no listener
        // callback follows.
        this.counter++;
        animation.setAnimationListener(new CounterAnimationListener(this, view));
        if (view != null) {
            view.startAnimation(animation);
        }
    }

    public int getLastIndex() {
        // Maps counter to a child index, e.g. counter 3 gives 2; the hide listener passes it to
        // getChildAt.
        return this.counter - 1;
    }

    public void hideView(View view) {
        if (view != null) {
            // The cell has to be visible while the hide animation plays, and the listener makes it
            // invisible at the end.
            view.setVisibility(View.VISIBLE);
        }
        this.counter--;
        Animation animation = AnimationUtils.loadAnimation(this.contextRef.get(), this.animationResId);
        animation.setAnimationListener(new HideViewAnimationListener(this, view));
        if (view != null) {
            view.startAnimation(animation);
        }
    }

    public Animation createPushLeftInAnimation() {
        return AnimationUtils.loadAnimation(this.contextRef.get(), R.anim.opt_push_left_in);
    }

    public AnimationSequencer(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.progressAnimation = AnimationUtils.loadAnimation(this.contextRef.get(), R.anim.progress_anim);
        this.zoomInAnimation = AnimationUtils.loadAnimation(this.contextRef.get(), R.anim.zoomin);
        this.newZoomInAnimation = AnimationUtils.loadAnimation(this.contextRef.get(), R.anim.new_zoomin);
    }

    public void setupGrid(GridView gv, int animationRes) {
        this.gridView = new WeakReference<>(gv);
        this.animationResId = animationRes;
    }

    public void showViewWithAction(final View view, final String actionName, final boolean hideOnEnd) {
        System.out.println("123335  startViewvisible");
        // Made visible first so the slide-in shows even if the view started hidden.
        view.setVisibility(View.VISIBLE);
        Animation animation = createPushLeftInAnimation();
        RamAnimationListener listener = new RamAnimationListener(this.contextRef.get());
        listener.setHideOnEnd(hideOnEnd);
        listener.setView(view);
        // With type 0, RamAnimationListener skips its visibility change and only passes actionName
        // to the context.
        listener.setType(0);
        listener.setActionName(actionName);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
