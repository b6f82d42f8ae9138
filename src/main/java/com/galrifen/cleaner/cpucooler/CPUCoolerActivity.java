/*
 * Plays a chain of animations on one image and leaves for CPUKillActivity once enough animation
 * ends have been counted. onCreate posts a CoolerStartRunnable 500 ms later, which calls
 * startLineAnimation. Every listener in the chain shares a one-element counter, increments it when
 * its animation ends, and starts the next animation only while checkCycleFinished returns false.
 * The target count is durationMap[targetCycleIndex], picked once per activity instance.
 */
package com.galrifen.cleaner.cpucooler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;

import java.util.Random;

public class CPUCoolerActivity extends AppCompatActivity {
    ImageView updownLineImage;
    private ImageView lineImage;
    private LinearLayout bannerLayout;
    private int startCount = 1;
    /**
     * Possible target counts, each 4 or 5. With targetCycleIndex drawn by nextInt(6), an index of
     * 2 gives a target of 5.
     */
    private int durationMap[] = {4 , 5 , 5 , 4 , 4 , 5};
    private final int targetCycleIndex = new Random().nextInt(durationMap.length);

    /*
    * Checks whether the animation cycle count reached the target
    * and, if so, switches to the next activity.*/
    final boolean checkCycleFinished(int countCycle) {
        System.out.println("0519 here is count_cyle " + countCycle + " " + durationMap[targetCycleIndex]);
        // finish() only marks this activity for teardown, so the startActivity call that follows
        // still runs from this instance.
        if (countCycle == durationMap[targetCycleIndex]) {
            finish();
            startActivity(new Intent(CPUCoolerActivity.this, CPUKillActivity.class));
            return true;
        }
        return false;
    }

    /*chains the cooler animations on the given image
      using AnimationListeners */
    final void startLineAnimation(final ImageView targetView) {
        // A one-element array, so that the separate listener classes all update the same count; a
        // local int would be copied into each of them.
        final int countCycle[] = new int[1];

        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.cpu_animate1);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.cpu_animate2);
        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.cpu_animation3);

        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.cpu_animation4);
        Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.cpu_animation5);
        Animation anim6 = AnimationUtils.loadAnimation(this, R.anim.cpu_animation6);

        targetView.setVisibility(View.VISIBLE);

        // anim1 through anim5 each get a listener holding the following animation, which forms the
        // chain anim1 to anim6. anim6 gets no listener here, so the chain ends after it plays
        // unless the target is met first.
        anim1.setAnimationListener(new CoolerCycleListenerFirst(this , countCycle , targetView , anim2));

        anim2.setAnimationListener(new CoolerCycleListenerSecond(this , countCycle , targetView , anim3));

        anim3.setAnimationListener(new CoolerSpinListener(this , countCycle , targetView , anim4));

        anim4.setAnimationListener(new CoolerFanListener(this , countCycle , targetView , anim5));

        anim5.setAnimationListener(new CoolerCycleListenerLast(this , countCycle , targetView , anim6));

        targetView.startAnimation(anim1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpucooler_activity);
        bannerLayout = (LinearLayout) findViewById(R.id.adsBannerCPU);
        bannerLayout.addView(AdsManager.getInstance().getBannerView(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.cpu_cooler));
        toolbar.setTitleTextColor(getResources().getColor(R.color.deep_white));
        lineImage = (ImageView) findViewById(R.id.line);
        updownLineImage = (ImageView) findViewById(R.id.updownLine);
        new Handler().postDelayed(new CoolerStartRunnable(this), 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
