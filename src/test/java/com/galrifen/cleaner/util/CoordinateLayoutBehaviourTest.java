/*
 * Checks CoordinateLayoutBehaviour on a CoordinatorLayout built in code, holding a 100 px toolbar
 * at top margin 300 and a 120 px avatar with a 40 px minimum size. The toolbar is moved through
 * four Y positions, and after each frame the avatar's Y and layout width must match the table.
 */
package com.galrifen.cleaner.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galrifen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordatro.cleanexpert.util.CircleImageView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoordinateLayoutBehaviourTest {

    @Test
    public void avatarRisesWithTheToolbarThenShrinksToItsMinSize() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(host);
        Toolbar toolbar = new Toolbar(host);
        CoordinatorLayout.LayoutParams barParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        barParams.topMargin = 300;
        parent.addView(toolbar, barParams);
        CircleImageView avatar = new CircleImageView(host, null);
        CoordinatorLayout.LayoutParams avatarParams = new CoordinatorLayout.LayoutParams(120, 120);
        // avatarMinSize is given in px so the expected 40 does not depend on screen density.
        avatarParams.setBehavior(new CoordinateLayoutBehaviour(host, Robolectric.buildAttributeSet().addAttribute(R.attr.avatarMinSize, "40px").build()));
        parent.addView(avatar, avatarParams);
        host.setContentView(parent);
        // Lets the first layout pass finish before any position is changed.
        shadowOf(Looper.getMainLooper()).idle();
        // Toolbar Y (300 expanded, 0 collapsed) -> avatar Y and size: above the toolbar, rising with it, shrinking near the top.
        float[][] steps = {{300, 240, 120}, {150, 115, 120}, {24, 10, 80}, {0, 10, 40}};
        // At toolbar Y 300 the avatar sits at 240 at full size 120, and at Y 150 it follows to
        // 115. From Y 24 it stops at 10 and shrinks, to 80 there and 40 at Y 0.
        for (float[] step : steps) {
            toolbar.setY(step[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame: CoordinatorLayout's pre-draw runs the behaviour
            assertEquals(step[1], avatar.getY(), 0.5f);
            // The size is read from the layout params' width, compared as a whole number of px.
            assertEquals((int) step[2], avatar.getLayoutParams().width);
        }
    }
}
