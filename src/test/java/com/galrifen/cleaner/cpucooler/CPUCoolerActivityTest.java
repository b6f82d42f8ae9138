/*
 * Drives the CPU cooler screen through its animation on Robolectric's paused main looper and
 * checks that it ends by finishing and starting the kill screen. Nothing moves until the test
 * advances the looper clock, so the checks before and after that step separate what happens at
 * setup from what the delayed main-thread work does.
 */
package com.galrifen.cleaner.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// The sandbox of the start's tests: StubServers binds its ports once per sandbox.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CPUCoolerActivityTest {

    @Test
    public void coolingCyclesPlayThenKillScreenOpens() throws Exception {
        // Started before the activity is built, as every test in these files does before touching
        // app screens.
        StubServers.start();
        // The Tools tile, MainActivity's cpu_cooler_key route and the temperature alert all send this plain intent.
        CPUCoolerActivity cooler = Robolectric.buildActivity(CPUCoolerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CPUCoolerActivity.class)).setup().get();
        // Right after setup the line image is still hidden and no screen has been started, so
        // whatever changes afterwards comes from delayed posts on the main looper.
        assertEquals(View.INVISIBLE, cooler.updownLineImage.getVisibility());
        assertNull(shadowOf(cooler).getNextStartedActivity());

        // Advancing the paused looper's clock by five seconds runs every message due in that span;
        // the cooling cycles and the hand-off are expected to fit inside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(View.VISIBLE, cooler.updownLineImage.getVisibility());
        // The cooler finishes itself as it opens the kill screen, so both checks hold together.
        assertTrue(cooler.isFinishing());
        assertEquals(CPUKillActivity.class.getName(), shadowOf(cooler).getNextStartedActivity().getComponent().getClassName());
    }
}
