/*
 * Tests DownLoadAppDetails, the per-app details screen. SoftwareUpdateActivityTest's helpers
 * publish versions and install a package with a 2 KB APK, two permissions and an icon. open builds
 * the screen from an intent naming the package and type, then waits until the update text shows
 * the latest version. The tests check the shown texts and the intents started by the update,
 * launch and uninstall buttons. They also check the expanded info and permission lists, the result
 * returned after an uninstall, and when the update button is enabled.
 */
package com.galrifen.cleaner.softwareupdate;

import static com.galrifen.cleaner.softwareupdate.SoftwareUpdateActivityTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.galrifen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** The details screen of one app, opened from a row of the software-update lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartApp's sandbox: the stand-in servers answer from one sandbox's routes
public class DownLoadAppDetailsTest {

    /** Opens the screen as a row's "update now" does, and waits for the update server's answer. */
    private DownLoadAppDetails open(String name, String version) throws Exception {
        // Publishes the whole table on each open: the update server gives "varies" 1.6 and
        // "current" 2.0, and has no entry for "unknown".
        SoftwareUpdateActivityTest.table();
        install(name, version, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadAppDetails.class)
                .putExtra("PackageName", "com.example." + name).putExtra("type", "AN_FIREBASE_SOFTAWARE_FIX_UPDATE_APPS");
        DownLoadAppDetails details = Robolectric.buildActivity(DownLoadAppDetails.class, intent).setup().get();
        // The latest version arrives from the server asynchronously, so the screen is returned
        // only once the text has changed.
        SoftwareUpdateActivityTest.waitFor(() -> text(details, R.id.update_txt).startsWith("Latest version: "));
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLatestVersionLaunchesUninstallsAndListsPermissions() throws Exception {
        DownLoadAppDetails details = open("varies", "1.5");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName main = new ComponentName("com.example.varies", "com.example.varies.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher activity is registered after the screen opened but before btnLaunch is
        // clicked, and the launch intent names this component.
        shadowOf(pm).addActivityIfNotPresent(main);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        assertEquals("varies", text(details, R.id.appName));
        assertEquals("Installed version: 1.5", text(details, R.id.version_name));
        // The store page says "Varies with device" for this package, so the update server's 1.6 is
        // shown.
        assertEquals("Latest version: 1.6", text(details, R.id.update_txt));

        details.findViewById(R.id.checkForUpdate).performClick();
        // The update button opens the Play Store details page for the package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.varies", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.btnLaunch).performClick();
        assertEquals(main, shadowOf(details).getNextStartedActivity().getComponent());

        details.expandableList.expandGroup(0); // app info: package, version, install date, size
        // Child 3 of group 0 is the size: install writes a 2048-byte APK, shown as 2 KB.
        assertEquals("2 KB", ((Map<?, ?>) details.expandableList.getExpandableListAdapter().getChild(0, 3)).get("text"));
        // Expanding the group grows the list's set height past 61.
        assertTrue(details.expandableList.getLayoutParams().height > 61);
        assertEquals("Permissions (2)", text(details, R.id.permission_title));
        details.findViewById(R.id.permission_title).performClick();
        assertEquals(View.VISIBLE, details.permissionListView.getVisibility());
        // Row 1 is CAMERA, the second of the two permissions install requests.
        assertEquals("android.permission.CAMERA", ((TextView) details.permissionAdapter.getView(1, null, null)
                .findViewById(R.id.ExpandableListView)).getText().toString());

        details.findViewById(R.id.uninstall_button).performClick();
        Intent delete = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.varies", delete.getDataString());
        // The package is deleted before the result arrives, so the screen finds it gone when
        // handling RESULT_OK.
        shadowOf(pm).deletePackage("com.example.varies");
        shadowOf(details).receiveResult(delete, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The screen reports the uninstall to its caller with isUninstalled and finishes.
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("isUninstalled", false));
        assertTrue(details.isFinishing());
    }

    @Test
    public void updateButtonIsOnUnlessTheServerNamesTheInstalledVersion() throws Exception {
        // "current" is at 2.0, the version the update server names, so the button is off.
        assertFalse(open("current", "2.0").findViewById(R.id.checkForUpdate).isEnabled());
        DownLoadAppDetails unknown = open("unknown", "4.0");
        // "unknown" has no update-server entry, so the store page's text is shown and the button
        // stays enabled.
        assertEquals("Latest version: Varies with device", text(unknown, R.id.update_txt));
        assertTrue(unknown.findViewById(R.id.checkForUpdate).isEnabled());
    }
}
