/*
 * Drives DuplicateImageActivity end to end under Robolectric with native graphics, so the scan
 * decodes real image files. setUp writes three pictures into DCIM: a and b are one image saved as
 * JPEG and as PNG, and c is a different image. Each test starts the screen with scan(), which
 * waits until the progress bar is gone. It then reads the list, where child 0 is the group header
 * and the rows after it are the group's images, along with the totals bar, dialogs, toasts and
 * notifications. picture, waitFor and scan are public and static because the finder and gallery
 * tests reuse them.
 */
package com.galrifen.cleaner.imagefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuplicateImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Writes a picture into DCIM: a red circle, or (circle false) a red square elsewhere. */
    public static File picture(String path, boolean circle, Bitmap.CompressFormat format, int quality) throws Exception {
        // A 400 by 300 white canvas; every picture shares this size, so only the drawn shape tells
        // them apart.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // The circle spans 50 to 210 on both axes and the rectangle spans 200 to 380 by 150 to
        // 290, so a circle and a square never have the same content.
        if (circle) canvas.drawCircle(130, 130, 80, paint); else canvas.drawRect(200, 150, 380, 290, paint);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), path);
        // Creates subfolders such as Camera or Screenshots before the stream opens; without them
        // the FileOutputStream constructor throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For PNG the quality argument is ignored because the format is lossless, so b's size
            // depends only on the pixels.
            bitmap.compress(format, quality, out);
        }
        return file;
    }

    public static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 300 times. Each pass sleeps 10 ms of real time for the scan's background
        // thread and advances the paused main looper by 10 ms so that posted results run, which
        // allows about 3 s in all.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Fails the test if the condition still does not hold once the attempts run out.
        assertTrue(done.getAsBoolean());
    }

    /** Starts the screen as the Tools tile does and waits for the scan to finish. */
    public static DuplicateImageActivity scan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, which is what starts the scan.
        DuplicateImageActivity activity = Robolectric.buildActivity(DuplicateImageActivity.class, new Intent(app, DuplicateImageActivity.class)).setup().get();
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Runs whatever work is still posted after the progress bar hides, so the list is laid out
        // before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, so the requests the screens make have something to
        // answer them.
        StubServers.start();
        // The same picture as JPEG and PNG under unrelated names; another picture under a name like the first's.
        a = picture("Camera/IMG_1.jpg", true, Bitmap.CompressFormat.JPEG, 90);
        b = picture("Screenshots/shot.png", true, Bitmap.CompressFormat.PNG, 100);
        c = picture("Camera/IMG_1 (1).jpg", false, Bitmap.CompressFormat.JPEG, 90);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static CheckBox box(DuplicateImageActivity activity, int position) {
        // position is a child index among the laid-out rows: 0 is the header and 1 onward are the
        // images, in the list's order.
        return ((RecyclerView) activity.findViewById(R.id.junk_list)).getChildAt(position).findViewById(R.id.checkBox);
    }

    /**
     * The count, the formatted size and the button label "Delete(n)" must all agree with the
     * current ticks.
     */
    private void assertTotals(DuplicateImageActivity activity, int count, long size) {
        assertEquals(String.valueOf(count), text(activity.getWindow().getDecorView(), R.id.txt_image_count));
        assertEquals(FileSizeFormatter.formatSize(size).toString(), text(activity.getWindow().getDecorView(), R.id.txt_total_size));
        assertEquals("Delete(" + count + ")", text(activity.getWindow().getDecorView(), R.id.btn_clean));
    }

    private static void clickAndIdle(View view) {
        view.performClick();
        // Lets the click's posted updates apply before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanShowsTheGroupOfTheSamePictureWithTheSmallerCopySelected() throws Exception {
        DuplicateImageActivity activity = scan();
        RecyclerView list = activity.findViewById(R.id.junk_list);

        // One header plus two rows: c has no twin, so it forms no group.
        assertEquals(3, list.getChildCount());
        // The header ends with the group's image count and combined size, for example "(2, size of
        // a + b)".
        assertTrue(text(list.getChildAt(0), R.id.text).endsWith(" (2, " + FileSizeFormatter.formatSize(a.length() + b.length()) + ")"));
        assertEquals(FileSizeFormatter.formatSize(a.length()).toString(), text(list.getChildAt(1), R.id.txt_size));
        // Confirms that the JPEG is larger than the PNG here. This is why row 1 (a) is left
        // unticked and row 2 (b), the smaller copy, is ticked.
        assertTrue(a.length() > b.length());
        assertFalse(box(activity, 1).isChecked());
        assertTrue(box(activity, 2).isChecked());
        assertTotals(activity, 1, b.length());
        // The message counts every scanned image, including c, which is in no group.
        assertEquals("3 (" + FileSizeFormatter.formatSize(a.length() + b.length() + c.length()) + ") images scanned", text(list.getRootView(), R.id.txt_message));
    }

    @Test
    public void totalsFollowTicksSelectAllAndHidingAGroup() throws Exception {
        DuplicateImageActivity activity = scan();
        CompoundButton selectAll = activity.findViewById(R.id.enable);
        // Select all starts checked, meaning the screen picks the copies to delete by itself.
        assertTrue(selectAll.isChecked());

        clickAndIdle(box(activity, 2));
        assertTotals(activity, 0, 0);
        // Turning select all off clears every tick; after that, ticking by hand counts what is
        // ticked, here a.
        selectAll.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box(activity, 1).isChecked() || box(activity, 2).isChecked());
        clickAndIdle(box(activity, 1));
        assertTotals(activity, 1, a.length());
        // Turning it back on reapplies the automatic choice, replacing the manual tick on a with
        // b.
        selectAll.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box(activity, 2).isChecked());
        assertTotals(activity, 1, b.length());

        // Hiding the group drops it from the list and from the totals; no file is deleted.
        clickAndIdle(((RecyclerView) activity.findViewById(R.id.junk_list)).getChildAt(0).findViewById(R.id.close_current_section));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.junk_list)).getChildCount());
        assertTotals(activity, 0, 0);
        assertTrue(a.exists() && b.exists());
    }

    @Test
    public void deleteRemovesTheSelectedCopiesOnlyAndNotifiesTheCount() throws Exception {
        // A third copy of the circle at lower JPEG quality. Sorted by path, the group reads
        // IMG_1.jpg, IMG_2.jpg, shot.png, so box 2 is this file.
        File d = picture("Camera/IMG_2.jpg", true, Bitmap.CompressFormat.JPEG, 40);
        DuplicateImageActivity activity = scan();
        clickAndIdle(box(activity, 2)); // IMG_2.jpg, unticked by hand in auto mode
        assertTotals(activity, 1, b.length());

        // The dialog title counts the ticked files, "Delete 1 photos". Confirming deletes off the
        // main thread, so the test waits until the screen finishes.
        activity.findViewById(R.id.btn_clean).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete 1 photos", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists() && d.exists());
        // The deleted path is handed to the media scanner so that the media index drops it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(b.getAbsolutePath()));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        Notification note = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Removed 1 photos", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void groupDeleteAsksForASelectionFirstInManualMode() throws Exception {
        DuplicateImageActivity activity = scan();
        ((CompoundButton) activity.findViewById(R.id.enable)).setChecked(false);
        View header = ((RecyclerView) activity.findViewById(R.id.junk_list)).getChildAt(0);
        header.findViewById(R.id.del_current_section).performClick();
        assertEquals("Select images first", ShadowToast.getTextOfLatestToast());

        clickAndIdle(box(activity, 1));
        header.findViewById(R.id.del_current_section).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the notification rather than for finishing; the group delete's notification
        // text, "1 photos", differs from that of the bottom button.
        waitFor(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(activity.isFinishing());
        assertFalse(a.exists());
        assertTrue(b.exists());
        Notification note = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("1 photos", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bestImageIsTheLargestAndOfEqualOnesTheLast() throws Exception {
        // A byte copy of a, so IMG_1.jpg and IMG_9.jpg are the same size and both are larger than
        // shot.png.
        File copy = new File(a.getParentFile(), "IMG_9.jpg");
        Files.copy(a.toPath(), copy.toPath());
        DuplicateImageActivity activity = scan();
        // Sorted by path: IMG_1.jpg, IMG_9.jpg (same size), Screenshots/shot.png (smaller).
        assertTrue(box(activity, 1).isChecked());
        assertFalse(box(activity, 2).isChecked());
        assertTrue(box(activity, 3).isChecked());
        assertTotals(activity, 2, a.length() + b.length());
    }

    @Test
    public void noDuplicatesShowsTheEmptyStateAndSkipsHiddenAndBrokenFiles() throws Exception {
        // With b gone, a has no twin among the scanned files.
        b.delete();
        // A copy of a inside the hidden .thumbnails folder; it is neither grouped with a nor
        // counted.
        File hidden = new File(a.getParentFile(), ".thumbnails/IMG_1.jpg");
        hidden.getParentFile().mkdirs();
        Files.copy(a.toPath(), hidden.toPath());
        // 100 zero bytes that cannot be decoded: the file forms no group but is still counted as
        // scanned.
        Files.write(new File(a.getParentFile(), "broken.jpg").toPath(), new byte[100]);
        DuplicateImageActivity activity = scan();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_clean).getVisibility());
        // Three files are scanned (a, c and broken.jpg), so the size is a plus c plus 100.
        assertEquals("3 (" + FileSizeFormatter.formatSize(a.length() + c.length() + 100) + ") images scanned", text(activity.getWindow().getDecorView(), R.id.txt_message));
    }
}
