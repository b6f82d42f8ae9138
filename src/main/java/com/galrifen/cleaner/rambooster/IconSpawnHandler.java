/*
 * Spawns icons for the finish animation each time a message arrives, ignoring the message
 * contents. It picks one app icon at random and inflates four ImageViews showing it. It adds them
 * to the activity's parent layout and to iconViews, then gives each a 60 dp square size, its own
 * margins and RelativeLayout rules. Each view then goes to a different animation of the task:
 * bounce, scale-in, fade-in and rotate.
 */
package com.galrifen.cleaner.rambooster;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.rambooster.SaverFinishActivity.FinishAnimationTask;

import java.util.Random;

class IconSpawnHandler extends Handler {
    final FinishAnimationTask task;

    IconSpawnHandler(FinishAnimationTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Drawable appIcon = null;
        if (Build.VERSION.SDK_INT > 23) {
            // Random.nextInt throws IllegalArgumentException when the list is empty, so the chosen
            // list needs at least one entry.
            int randomIndex = new Random().nextInt(this.task.activity.launchableApps.size());
            appIcon = this.task.activity.launchableApps.get(randomIndex).loadIcon(this.task.activity.getPackageManager());
            System.out.println("here is inside if M");
        } else {
            int tempcount = new Random().nextInt(this.task.activity.runningApps.size());
            appIcon = this.task.activity.runningApps.get(tempcount).getAppIcon();
            System.out.println("here is inside else not M");
        }
        LayoutInflater inflater = LayoutInflater.from(this.task.activity);
        // These are inflated without a root, so they get layout params only when addView supplies
        // the parent's defaults; the RelativeLayout.LayoutParams casts below rely on addView
        // coming first.
        ImageView c = (ImageView) inflater.inflate(R.layout.ani_image_view, null);
        ImageView ac = (ImageView) inflater.inflate(R.layout.ani_image_view, null);
        ImageView l = (ImageView) inflater.inflate(R.layout.ani_image_view, null);
        ImageView r = (ImageView) inflater.inflate(R.layout.ani_image_view, null);
        c.setImageDrawable(appIcon);
        ac.setImageDrawable(appIcon);
        l.setImageDrawable(appIcon);
        r.setImageDrawable(appIcon);
        this.task.activity.parent.addView(c);
        this.task.activity.parent.addView(ac);
        this.task.activity.parent.addView(l);
        this.task.activity.parent.addView(r);
        this.task.activity.iconViews.add(c);
        this.task.activity.iconViews.add(ac);
        this.task.activity.iconViews.add(l);
        this.task.activity.iconViews.add(r);
        RelativeLayout.LayoutParams cRowlp = (RelativeLayout.LayoutParams) c.getLayoutParams();
        RelativeLayout.LayoutParams acRowlp = (RelativeLayout.LayoutParams) ac.getLayoutParams();
        RelativeLayout.LayoutParams lColumnlp = (RelativeLayout.LayoutParams) l.getLayoutParams();
        RelativeLayout.LayoutParams rColumnlp = (RelativeLayout.LayoutParams) r.getLayoutParams();
        Random rand = new Random();
        // Holds the default display's width in px.
        int height = this.task.activity.getWindowManager().getDefaultDisplay().getWidth();
        // The width must exceed 100, since nextInt needs a positive bound. With width 1080, r2
        // falls in 100..1079 and d2 is 540.
        int r2 = rand.nextInt(height - 100) + 100;
        int d2 = height / 2;
        // The left margin of half the width and a top margin of -150 dp start c above the layout's
        // top edge; at density 2 that top margin is -300 px.
        cRowlp.setMargins(d2, (int) (this.task.activity.density * -150.0f), 0, 0);
        RelativeLayout.LayoutParams layoutParams = cRowlp;
        layoutParams.width = (int) (this.task.activity.density * 60.0f);
        layoutParams = cRowlp;
        layoutParams.height = (int) (this.task.activity.density * 60.0f);
        this.task.animateBounce(c);
        acRowlp.setMargins(d2, (int) (this.task.activity.density * -150.0f), 0, -180);
        layoutParams = acRowlp;
        layoutParams.width = (int) (this.task.activity.density * 60.0f);
        layoutParams = acRowlp;
        layoutParams.height = (int) (this.task.activity.density * 60.0f);
        layoutParams = (RelativeLayout.LayoutParams) ac.getLayoutParams();
        layoutParams.addRule(12);
        this.task.animateScaleIn(ac, r2);
        // These margins of -180 px are not scaled by density, unlike the 60 dp sizes.
        lColumnlp.setMargins(-180, 0, 0, 0);
        layoutParams = lColumnlp;
        layoutParams.width = (int) (this.task.activity.density * 60.0f);
        layoutParams = lColumnlp;
        layoutParams.height = (int) (this.task.activity.density * 60.0f);
        layoutParams = lColumnlp;
        layoutParams.addRule(9);
        layoutParams = lColumnlp;
        layoutParams.addRule(13);
        // setLayoutParams re-applies the edited params and requests a new layout.
        l.setLayoutParams(lColumnlp);
        this.task.animateFadeIn(l);
        rColumnlp.setMargins(0, 0, -180, 0);
        layoutParams = rColumnlp;
        layoutParams.width = (int) (this.task.activity.density * 60.0f);
        layoutParams = rColumnlp;
        layoutParams.height = (int) (this.task.activity.density * 60.0f);
        layoutParams = rColumnlp;
        layoutParams.addRule(11);
        layoutParams = rColumnlp;
        layoutParams.addRule(13);
        r.setLayoutParams(rColumnlp);
        this.task.animateRotate(r);
    }
}
