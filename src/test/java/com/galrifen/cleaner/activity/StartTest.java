/*
 * Runs the whole app from its splash through a tap on layoutStart with StartApp.run and checks
 * that the activities reached begin with the splash and include a MainActivity whose pager has
 * three pages.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrifen.cleaner.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstLaunchTapReachesMainScreenWithThreeTabs() throws Exception {
        List<Activity> reached = StartApp.run("layoutStart", null, null);
        assertTrue(reached.get(0) instanceof SplashActivityV3);
        MainActivity main = (MainActivity) reached.stream().filter(a -> a instanceof MainActivity).findFirst().orElseThrow();
        // The page count is read from the pager's adapter, not from laid-out views.
        assertEquals(3, main.mainPager.getAdapter().getCount());
    }
}
