/*
 * Checks that the fan screen spins its fan image with an 800 ms animation on creation. Once the
 * screen is shown and four seconds of main-looper time pass, the screen replaces it with an
 * endlessly repeating 300 ms animation and stays open.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.animation.Animation;

import com.galrifen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FanActivityTest {

    @Test
    public void fanSpinsAtMediumThenHighSpeed() {
        ActivityController<FanActivity> controller = Robolectric.buildActivity(FanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FanActivity.class)).create();
        FanActivity fan = controller.get();
        // fanImage is the field bound to the fan_image view, so the animation is read from that
        // field.
        assertSame(fan.findViewById(R.id.fan_image), fan.fanImage);
        assertEquals(800, fan.fanImage.getAnimation().getDuration());

        controller.start().resume().visible();
        // idleFor moves the looper clock forward, running the delayed switch to the faster
        // animation without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Animation high = fan.fanImage.getAnimation();
        assertEquals(300, high.getDuration());
        assertEquals(Animation.INFINITE, high.getRepeatCount());
        assertFalse(fan.isFinishing());
    }
}
