/*
 * Tests the prompt offered after an app is installed. It reuses BackupActivityTest's static
 * helpers and starts Lockservice to register the package broadcast receiver. Each case installs an
 * app, sends the platform's package broadcast, and looks for a started NewAppInstalledPrompt among
 * the activities the application launched. It then presses a dialog button and checks the outcome:
 * yes opens BackupActivity and backs the app up; no just finishes. An update (EXTRA_REPLACING)
 * gives no prompt, and a removal drops the app from the cached list.
 */
package weltabex.appsbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weltabex.appsbackup.BackupActivityTest.*;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galrifen.cleaner.applockapi.Lockservice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewAppInstalledPromptTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // prepare comes first so the singletons are fresh; Notes is installed and scanned before
        // the receiver exists, so the cache is in place when broadcasts arrive.
        prepare();
        install("com.example.notes", "Notes", 7);
        scanAsMainActivityDoes();
        Robolectric.buildService(Lockservice.class).create(); // registers PackageReceiver for package broadcasts
    }

    /** The platform's broadcast for the app just installed; returns the prompt the app opens. */
    private NewAppInstalledPrompt installed(String pkg, String label, boolean replacing) throws Exception {
        // Version 2 is fixed, so a backup of label Zoo is named Zoo_V2.apk.
        install(pkg, label, 2);
        // EXTRA_REPLACING true marks the broadcast as an update rather than a new install.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next, prompt = null;
        // Drains every started activity and keeps the last prompt intent; if none was started the
        // method returns null, which the update case relies on.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) { // also the new-app alert of another part
            if (next.getComponent().getClassName().equals(NewAppInstalledPrompt.class.getName())) prompt = next;
        }
        return prompt == null ? null : Robolectric.buildActivity(NewAppInstalledPrompt.class, prompt).setup().get();
    }

    private void press(NewAppInstalledPrompt prompt, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that the dialog asks the wanttotakebackup question before clicking.
        assertEquals(prompt.getString(com.galrifen.cleaner.R.string.wanttotakebackup), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yesBacksUpTheNewAppAndBadgesItsRow() throws Exception {
        NewAppInstalledPrompt prompt = installed("com.example.zoo", "Zoo", false);
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prompt.isFinishing());
        // Yes starts BackupActivity, which backs up the new app on its own; open waits for both
        // tabs to load.
        BackupActivity backup = open(shadowOf(prompt).getNextStartedActivity());
        // Waits for Zoo_V2.apk to exist and for the progress dialog to close before reading the
        // badge.
        waitFor(() -> new File(app.getExternalFilesDir("AppsBackup"), "Zoo_V2.apk").isFile() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("Cleaner", "Notes", "Zoo*"), rows(backup, 0));
    }

    @Test
    public void noDismissesAnUpdateAsksNothingAndTheListFollowsInstallsAndRemovals() throws Exception {
        NewAppInstalledPrompt prompt = installed("com.example.zoo", "Zoo", false);
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prompt.isFinishing());
        // No finishes the prompt without starting any activity.
        assertNull(shadowOf(prompt).getNextStartedActivity());
        // An update broadcast yields no prompt at all.
        assertNull(installed("com.example.maps", "Maps", true));

        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        // The removal broadcast (not replacing) must drop Notes from the cache, while Maps stays
        // listed even though it arrived as an update.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")).putExtra(Intent.EXTRA_REPLACING, false));
        shadowOf(Looper.getMainLooper()).idle();
        // The cache follows: the new apps are listed (declined or not), the removed one is gone.
        assertEquals(List.of("Cleaner", "Maps", "Zoo"), rows(open(new Intent(app, BackupActivity.class)), 0));
    }
}
