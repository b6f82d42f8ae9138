package com.galrifen.cleaner.demo_delete;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;

public class DemoFanActivity extends AppCompatActivity {
    private ImageView rocketView;

    // Animates the rocket upward
    public void animateRocket() {
        // Move the rocket along Y from its start offset to far above it
        float rocketOriginalPosition = 100;
        // Travels from 100 to -1400 px, 1500 px upward in total.
        ObjectAnimator rocketLaunch = ObjectAnimator.ofFloat(rocketView,
                "translationY", rocketOriginalPosition, rocketOriginalPosition - 1500);
        // Pull back slightly before moving, overshoot at the end
        rocketLaunch.setInterpolator(new AnticipateOvershootInterpolator());
        // Play the launch twice
        rocketLaunch.setRepeatCount(1);
        // Duration of one launch
        rocketLaunch.setDuration(8000);
        // With one repeat at 8000 ms each, the launch lasts 16 s, and the repeat restarts from
        // 100.
        rocketLaunch.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demofan);
        rocketView = (ImageView) findViewById(R.id.rocket);
        // Started in onCreate, because translation needs no measured size.
        animateRocket();
    }
}
