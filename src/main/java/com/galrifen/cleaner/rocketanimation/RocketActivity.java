/*
 * Supplies the rocket motion. A particle system trails dust from the rocket view, and an animator
 * lifts the view by screenHeight over 5000 ms.
 */
package com.galrifen.cleaner.rocketanimation;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

import com.galrifen.cleaner.R;

/**
 * Launches the rocket upwards, trailing a dust particle effect.
 */
public class RocketActivity extends BaseAnimationActivity {



    @Override
    protected void launchRocket() {
        com.plattysoft.leonids.ParticleSystem emitter =
                new com.plattysoft.leonids.ParticleSystem(this, 80, R.drawable.dust, 2500L);
        emitter.setSpeedRange(0.2f, 1f);
        emitter.emit(findViewById(R.id.rocket), 100);

        final ValueAnimator animation = ValueAnimator.ofFloat(0, -screenHeight);
        animation.addUpdateListener(new RocketAnimatorListener(this));
        animation.addListener(new RocketEndListener(this));
        // With factor 3 the interpolated fraction is t to the sixth power. Halfway through (t =
        // 0.5) the rocket has covered about 1.6% of the distance, so most of the climb comes at
        // the end.
        animation.setInterpolator(new AccelerateInterpolator(3f));
        animation.setDuration(5000);
        animation.start();
    }

}
