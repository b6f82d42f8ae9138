/*
 * Checks that tapping an image in the duplicate list opens GalleryActivity on that image's group,
 * and that the gallery's share button sends the file on show. It reuses the duplicate-screen
 * helpers to build the JPEG and PNG pair and to run the scan. Robolectric records started intents
 * without launching them, so the test builds the gallery from the recorded intent itself.
 */
package com.galrifen.cleaner.imagefinder.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.imagefinder.DuplicateImageActivity;
import com.galrifen.cleaner.imagefinder.DuplicateImageActivityTest;
import com.galrifen.cleaner.stubserver.StubServers;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    @Test
    public void tappedImageOpensTheGroupInTheGalleryAndShareSendsIt() throws Exception {
        StubServers.start();
        DuplicateImageActivityTest.picture("Camera/IMG_1.jpg", true, Bitmap.CompressFormat.JPEG, 90);
        File copy = DuplicateImageActivityTest.picture("Screenshots/shot.png", true, Bitmap.CompressFormat.PNG, 100);
        DuplicateImageActivity list = DuplicateImageActivityTest.scan();
        ((RecyclerView) list.findViewById(R.id.junk_list)).getChildAt(2).findViewById(R.id.image).performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, open).setup();
        GalleryActivity gallery = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        DiscreteScrollView picker = gallery.findViewById(R.id.item_picker);
        // The gallery holds both images of the group, and it opens on index 1, the tapped one, not
        // on the first.
        assertEquals(2, picker.getAdapter().getItemCount());
        assertEquals(1, picker.getCurrentItem());

        gallery.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser; its stream is a file URI of the shown
        // image.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));

        gallery.findViewById(R.id.home).performClick();
        assertTrue(gallery.isFinishing());
        // Runs the rest of the lifecycle so the gallery is torn down before the test ends.
        controller.pause().stop().destroy();
    }
}
