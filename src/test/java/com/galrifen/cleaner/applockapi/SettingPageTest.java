/*
 * Drives SettingPage the way a user reaches it, through AppLockActivity's menu. choose clicks a
 * settings row and picks an item from the list dialog it opens, and next reports the next started
 * activity as its short class name and key. The tests check that the lock-type choice depends on a
 * stored PIN and on enrolled fingerprints, that settings are stored in LockPrefs and read by
 * SetHint and PasswordActivity, and that the notification checkbox adds and removes notification
 * 2.
 */
package com.galrifen.cleaner.applockapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galrifen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The settings page as AppLockActivity's menu opens it. */
    private ActivityController<SettingPage> open() {
        AppLockActivity list = Robolectric.buildActivity(AppLockActivity.class, new Intent(app, AppLockActivity.class)).setup().get();
        // Runs the list activity's posted work before the menu is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // clickMenuItem returns true only when the click was handled.
        assertTrue(shadowOf(list).clickMenuItem(R.id.applock_settings));
        return Robolectric.buildActivity(SettingPage.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static void choose(SettingPage page, int row, int item) {
        page.findViewById(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(SettingPage page) {
        Intent sent = shadowOf(page).getNextStartedActivity();
        return sent.getComponent().getShortClassName() + " " + sent.getStringExtra("key");
    }

    @Test
    public void lockTypeIsChosenOnceAPinIsSet() {
        SettingPage page = open().get();
        page.findViewById(R.id.rl_lockType).performClick();
        // Without a PIN, the lock-type row shows a toast and opens PinLock with key "3" to set
        // one.
        assertEquals("Please set your PIN first", ShadowToast.getTextOfLatestToast());
        assertEquals(".applockapi.PinLock 3", next(page));

        new LockPreferences(app).setPin(app, "2580");
        // Item 1 opens PasswordActivity and item 0 opens PinLock, both with key "3".
        choose(page, R.id.rl_lockType, 1);
        assertEquals(".applockapi.PasswordActivity 3", next(page));
        choose(page, R.id.rl_lockType, 0);
        assertEquals(".applockapi.PinLock 3", next(page));
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        // With hardware but no enrolled prints, choosing fingerprint leaves the type at 0.
        choose(page, R.id.rl_lockType, 2); // none enrolled: the type stays
        assertEquals(0, new LockPrefs(app).getLockType());
        fingerprints.setHasEnrolledFingerprints(true);
        choose(page, R.id.rl_lockType, 2);
        assertEquals(2, new LockPrefs(app).getLockType());
        assertEquals("Fingerprint", ((TextView) page.findViewById(R.id.lockType)).getText().toString());
    }

    @Test
    public void settingsAreStoredAndReadWhereTheLockUsesThem() {
        // Pre-stores an answer so the test can check that SetHint shows it.
        new LockPrefs(app).setAnswer("Rex");
        ActivityController<SettingPage> c = open();
        SettingPage page = c.get();
        // Item 2 stores exit-time code 2, shown as "30 seconds".
        choose(page, R.id.rl_brief_exit_time, 2);
        assertEquals(2, new LockPrefs(app).getExitTimeCode());
        assertEquals("30 seconds", page.briefExitTimeText.getText().toString());

        page.findViewById(R.id.setHint).performClick();
        SetHint hint = Robolectric.buildActivity(SetHint.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Rex", hint.hintAnswerInput.getText().toString());
        hint.hintQuestionInput.setText("First pet?");
        hint.hintAnswerInput.setText("Max");
        hint.submitButton.performClick();
        assertEquals("Max", new LockPrefs(app).getAnswer());

        ((CheckBox) page.findViewById(R.id.ck_vibration)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.ck_hidepassword)).setChecked(true);
        // The page is closed before PasswordActivity is built, so values saved either on change or
        // on leaving the page are in place when the pattern page reads them.
        c.pause().stop().destroy();
        PasswordActivity pattern = Robolectric.buildActivity(PasswordActivity.class, new Intent(app, PasswordActivity.class)).setup().get();
        assertTrue(pattern.vibratepattern && pattern.hid_pattern);
    }

    @Test
    public void notificationSettingUpdatesTheServiceNotification() {
        // Creating the service posts notification 2.
        Robolectric.buildService(Lockservice.class).create();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(2));
        CheckBox ongoing = open().get().findViewById(R.id.ck_notification);
        // Checking first guarantees that unchecking is a real change, so the listener fires even
        // if the box started checked.
        ongoing.setChecked(true);
        ongoing.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new AppSettings().isNotification(app));
        assertNull(shadowOf(notifications).getNotification(2));
        ongoing.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notifications).getNotification(2));
    }
}
