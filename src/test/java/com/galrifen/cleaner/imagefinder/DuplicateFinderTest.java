/*
 * Checks that DuplicateFinder's background scan, started with just the application and a callback,
 * reports the duplicate that the screen would tick on its own. It writes the same red circle as a
 * JPEG and a PNG, plus a different picture under a similar name. It then waits on the main looper
 * until the callback has run and compares the reported count and size.
 */
package com.galrifen.cleaner.imagefinder;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuplicateFinderTest {

    @Test
    public void backgroundScanReportsTheDuplicatesAutoSelectWouldDelete() throws Exception {
        File a = DuplicateImageActivityTest.picture("Camera/IMG_1.jpg", true, Bitmap.CompressFormat.JPEG, 90);
        File b = DuplicateImageActivityTest.picture("Screenshots/shot.png", true, Bitmap.CompressFormat.PNG, 100);
        DuplicateImageActivityTest.picture("Camera/IMG_1 (1).jpg", false, Bitmap.CompressFormat.JPEG, 90);
        // An array because the lambda may only capture effectively final locals: slot 0 holds the
        // count, slot 1 the size, and slot 2 is a done flag.
        long[] reported = new long[3];
        // As the periodic alert starts it.
        new DuplicateFinder().startScan(RuntimeEnvironment.getApplication(), (count, size) -> {
            reported[0] = count;
            reported[1] = size;
            // The flag is set last, so by the time waitFor sees it, both reported values are
            // already written.
            reported[2] = 1;
        });
        DuplicateImageActivityTest.waitFor(() -> reported[2] == 1);
        assertEquals(1, reported[0]);
        // Only the smaller of the two identical pictures counts, since the larger copy is the one
        // kept.
        assertEquals(Math.min(a.length(), b.length()), reported[1]);
    }
}
