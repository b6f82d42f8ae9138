/*
 * Drives the updates screen under Robolectric: helpers shared with SoftwareUpdateActivityTest set
 * up the table and installed packages, then the activity is built and scanned and its two tab
 * titles are read back as counts. A tap on the first row must start DownLoadAppDetails for that
 * package. Package broadcasts sent after Lockservice has registered its receiver must then prune
 * the stored update and varies lists, and the tab titles must catch up once the looper clock has
 * moved on.
 */
package com.galrifen.cleaner.softwareupdate;

import static com.galrifen.cleaner.softwareupdate.SoftwareUpdateActivityTest.install;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.applockapi.Lockservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The updates list that the update alert opens, and the package receiver that keeps its lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartApp's sandbox: the stand-in servers answer from one sandbox's routes
public class UpdatesAppsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Joins the first two tab titles with one space so one assertion checks both counts; getTabAt
     * returns null past the last tab, so the activity needs at least two tabs.
     */
    private static String tabs(UpdatesAppsActivity activity) {
        return activity.tabLayout.getTabAt(0).getText() + " " + activity.tabLayout.getTabAt(1).getText();
    }

    /**
     * Sends the broadcast with a package: data URI plus the uid and replacing extras, then idles
     * the main looper so receivers on it have run before the caller reads any state.
     */
    private void packageBroadcast(String action, String pkg, boolean replacing) {
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_UID, 10123)
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsCountStoredListsAndPackageChangesDropEntries() throws Exception {
        SoftwareUpdateActivityTest.table();
        install("old", "1.0", 0);
        install("varies", "1.5", 0);
        install("unknown", "4.0", 0);
        ActivityController<UpdatesAppsActivity> controller =
                Robolectric.buildActivity(UpdatesAppsActivity.class, new Intent(context, UpdatesAppsActivity.class)).setup();
        SoftwareUpdateActivityTest.scan(controller); // nothing stored yet: the scan runs first
        UpdatesAppsActivity activity = controller.get();
        // The scan leaves two packages under Updates (old and varies) and one under Possible
        // updates (unknown), as the later checks confirm.
        assertEquals("Updates(2) Possible updates(1)", tabs(activity));

        UpdateAppsFragment updates = (UpdateAppsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SoftwareUpdateActivityTest.waitFor(() -> updates.adapter != null);
        // The list has no window to size it, so it is measured and laid out by hand before
        // getChildAt(0) can return a row.
        updates.listView.measure(0, 0);
        updates.listView.layout(0, 0, 1000, 1000);
        updates.listView.getChildAt(0).findViewById(R.id.listViewClickUpdate).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownLoadAppDetails.class.getName(), details.getComponent().getClassName());
        // The first row is com.example.old, passed to the details screen as the PackageName extra.
        assertEquals("com.example.old", details.getStringExtra("PackageName"));

        Robolectric.buildService(Lockservice.class).create(); // registers the package receiver, as the app does
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.old", false);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.unknown", true); // updated
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.varies", false); // a new install changes nothing
        AppPreferences prefs = new AppPreferences(context);
        // The removal of old takes it off the update list, and the replacing add of unknown takes
        // it off the varies list. The non-replacing add of varies leaves it where it was, giving
        // [com.example.varies] and [].
        assertEquals("[com.example.varies] []", prefs.getUpdateList() + " " + prefs.getVariesList());
        // Advances the main looper clock by 1.5 s before reading the titles again, so work posted
        // with up to that delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Updates(1) Possible updates(0)", tabs(activity));
    }
}
