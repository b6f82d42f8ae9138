/*
 * Animation listener for the splash screen. When the animation ends it shows the start layout, but
 * only on a first launch. The start and repeat callbacks do nothing.
 */
package com.galrifen.cleaner.activity;

import android.view.View;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    final SplashActivityV3 activity;

    SplashAnimationListener(final SplashActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {


      if (activity.userStatus.isFirstLaunch()) {
          activity.startLayout.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
