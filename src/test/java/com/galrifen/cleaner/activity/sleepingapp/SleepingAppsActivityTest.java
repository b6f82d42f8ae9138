/*
 * Checks that SleepingAppsActivity lists apps that were installed and later removed, as reported
 * through ACTION_PACKAGE_ADDED and ACTION_PACKAGE_REMOVED broadcasts to the PackageChangeReceiver
 * registered in setUp. installThenRemove() installs a package with a version, label and icon into
 * the shadow package manager and broadcasts its addition. It can also delete the package and
 * broadcast the removal, idling the main looper so the receiver runs. The tests then open the
 * screen and expect either one row, whose Go button opens a store page, or the empty view.
 */
package com.galrifen.cleaner.activity.sleepingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.packages.PackageChangeReceiver;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepingAppsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // As Lockservice registers it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Without the package scheme the filter would not match the package: URIs sent below, and
        // the receiver would never run.
        filter.addDataScheme("package");
        app.registerReceiver(new PackageChangeReceiver(), filter);
    }

    /** Through the receiver, by the broadcasts the platform sends. */
    private void installThenRemove(String pkg, String label, boolean remove) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Version 1.4 is what the removed app's row must still show.
        info.versionName = "1.4";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A 48x48 bitmap icon, so the row's image view ends up with a drawable.
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        // Both broadcasts carry the same EXTRA_UID, 10100.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_UID, 10100));
        // Delivers the addition while the package is still installed, before any deletion.
        shadowOf(Looper.getMainLooper()).idle();
        if (remove) {
            // The package leaves the package manager before the removal broadcast goes out, which
            // is the order the platform uses.
            shadowOf(app.getPackageManager()).deletePackage(pkg);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_UID, 10100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Built with setup(), so the list is filled from what the receiver recorded before this call.
     */
    private SleepingAppsActivity open() {
        // As the Tools tile sends it.
        return Robolectric.buildActivity(SleepingAppsActivity.class, new Intent(app, SleepingAppsActivity.class)).setup().get();
    }

    @Test
    public void listsRemovedAppsAndGoOpensTheirStorePage() throws Exception {
        installThenRemove("com.example.kept", "Kept", false);
        installThenRemove("com.example.gone", "Gone", true);
        // Install and removal both happen during the test, so both dates in the row must equal
        // today's date in dd/MM/yyyy form.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        SleepingAppsActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.noApps).getVisibility());
        RecyclerView list = screen.findViewById(R.id.list);
        // A RecyclerView creates no child views until it is measured and laid out; the exact
        // 480x2000 size makes room for the row that getChildAt(0) reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Only the removed package is listed; the kept one is not.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Gone", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("1.4", ((TextView) row.findViewById(R.id.txt_version)).getText().toString());
        assertEquals(today, ((TextView) row.findViewById(R.id.txt_install)).getText().toString());
        assertEquals(today, ((TextView) row.findViewById(R.id.txt_uninstall)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.img_icon)).getDrawable());

        row.findViewById(R.id.btn_go).performClick();
        assertEquals("market://details?id=com.example.gone", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyViewWithoutRemovedApps() {
        // An app that was installed and never removed leaves the list hidden and the empty view
        // shown.
        installThenRemove("com.example.kept", "Kept", false);
        SleepingAppsActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noApps).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());
    }
}
