/*
 * Runs the shared parts of the boost animation screen and leaves the rocket motion to subclasses
 * through launchRocket. onCreate inflates the layout, records whether the screen came from a
 * shortcut, stores the app name, and posts a task that calls launchRocket and animateClouds after
 * 850 ms. onResume measures screenHeight and, 900 ms later, starts the star sequence; the blue
 * star's end schedules the yellow star. Because onResume runs before the 850 ms delay expires,
 * launchRocket can rely on screenHeight.
 */
package com.galrifen.cleaner.rocketanimation;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.DeviceStats;
import com.galrifen.cleaner.util.NotificationHelper;

public abstract class BaseAnimationActivity extends AppCompatActivity {
    /**
     * Static, so it holds the name from the latest onCreate and is read without an instance when
     * the boost notification text is built.
     */
    protected static String appName;

    protected View rocketView;
    /**
     * Height, in pixels, of the screen. Computed in {@link #onResume()}.
     */
    protected float screenHeight;

    private Rect displayBounds = new Rect();
    private RelativeLayout parent;
    private ValueAnimator cloudAnimator;

    public boolean launchedFromShortcut;


    protected NotificationHelper eventTracker;

    /**
     * Started from the delayed start task; it repeats endlessly, so onDestroy must cancel the
     * animator.
     */
    final void animateClouds() {
        final ImageView cloudOne = (ImageView) findViewById(R.id.clouds1);
        final ImageView cloudTwo = (ImageView) findViewById(R.id.clouds2);
        // Values run from -1 to 0. The listener multiplies them by the cloud image height, moving
        // the pair down by one height every 3000 ms before the loop restarts.
        cloudAnimator = ValueAnimator.ofFloat(
                -1, 0);
        cloudAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cloudAnimator.setInterpolator(new LinearInterpolator());
        cloudAnimator.setDuration(3000);
        cloudAnimator.addUpdateListener(new CloudAnimationListener(this, cloudOne, cloudTwo));
        cloudAnimator.start();
    }

    final void animateBlueStar() {
        final ImageView blueStar = (ImageView) findViewById(R.id.bluestar);
        Animation blueAni = AnimationUtils
                .loadAnimation(BaseAnimationActivity.this,
                        R.anim.ltr_star);
        // The star is shown for the run; its listener hides it again at the end.
        blueStar.setVisibility(View.VISIBLE);
        blueStar.startAnimation(blueAni);

        blueAni.setAnimationListener(new BlueStarAnimationListener(this, blueStar));
    }

    final void animateYellowStar() {
        final ImageView yellowStar = (ImageView) findViewById(R.id.yellowstar);
        Animation yellowAni = AnimationUtils
                .loadAnimation(BaseAnimationActivity.this,
                        R.anim.rtl_star);
        yellowStar.setVisibility(View.VISIBLE);
        yellowStar.startAnimation(yellowAni);

        yellowAni.setAnimationListener(new YellowStarAnimationListener(this, yellowStar));
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rocket_activity);
        eventTracker = new NotificationHelper();
        if(getIntent().getExtras()!=null) {
            // True only when the launching intent has isShortCut set to true; without extras it
            // stays false.
            launchedFromShortcut = getIntent().getExtras().getBoolean("isShortCut");
        }
        appName = DeviceStats.getAppName(this);
        rocketView = findViewById(R.id.rocket);

        parent = (RelativeLayout) findViewById(R.id.container);
        new Handler().postDelayed(new RocketStartRunnable(this), 850);


        Display display = getWindowManager().getDefaultDisplay();
        display.getRectSize(displayBounds);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Read by launchRocket as the distance the rocket travels upward.
        screenHeight = metrics.heightPixels;
        // Posted on every resume, so returning to the screen replays the star sequence.
        new Handler().postDelayed(new StarAnimationRunnable(this), 900);
    }

    @Override
    protected void onDestroy() {
        if (cloudAnimator != null) {
            // Stops the infinite cloud loop, which would otherwise keep updating views of a
            // destroyed activity.
            cloudAnimator.cancel();
        }
        super.onDestroy();
    }

    protected abstract void launchRocket();
}
