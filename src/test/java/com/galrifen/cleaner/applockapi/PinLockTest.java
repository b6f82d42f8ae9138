/*
 * Tests the PIN page, hint setup and recovery. DIGITS maps each digit to its button so that type
 * can click a PIN digit by digit. typeAndProceed adds a click on tv_back, which acts as the
 * proceed key on this page. The tests create a PIN and then a hint, check which PINs are refused,
 * and check that recovery reveals the saved PIN or pattern only for the right answer.
 */
package com.galrifen.cleaner.applockapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.galrifen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final int[] DIGITS = {R.id.tv_pin_0, R.id.tv_pin_1, R.id.tv_pin_2, R.id.tv_pin_3, R.id.tv_pin_4,
            R.id.tv_pin_5, R.id.tv_pin_6, R.id.tv_pin_7, R.id.tv_pin_8, R.id.tv_pin_9};

    static void type(Activity a, String pin) {
        // c - '0' maps '7' to index 7; a non-digit character would index outside DIGITS and throw.
        for (char c : pin.toCharArray()) a.findViewById(DIGITS[c - '0']).performClick();
    }

    static void typeAndProceed(PinLock pin, String typed) {
        type(pin, typed);
        pin.findViewById(R.id.tv_back).performClick();
    }

    /** The PIN screen as the lock switch's dialog opens it (StartPinLockListener), with its key "1". */
    private PinLock setUpScreen() {
        // Key "1" is the key this page gets when opened to create a PIN.
        Intent intent = new Intent(app, PinLock.class).putExtra("key", "1").putExtra("pkg", AppSettings.appPackage);
        return Robolectric.buildActivity(PinLock.class, intent).setup().get();
    }

    private static void setText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newPinIsConfirmedStoredThenHintIsSet() {
        PinLock pin = setUpScreen();
        typeAndProceed(pin, "2580");
        // The second identical entry confirms the PIN. The page then returns "result" true,
        // finishes and starts SetHint.
        typeAndProceed(pin, "2580");
        assertEquals("2580", new LockPreferences(app).getPin(app));
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("result", false));
        assertTrue(pin.isFinishing());

        SetHint hint = Robolectric.buildActivity(SetHint.class, shadowOf(pin).getNextStartedActivity()).setup().get();
        setText(hint, R.id.hintqn, "First pet?");
        setText(hint, R.id.hintans, "no");
        hint.findViewById(R.id.submit).performClick();
        // The answer "no" is refused with this toast; the answer "Rex" is accepted and both values
        // are stored.
        assertEquals("Please Enter Hint Question & Answer", ShadowToast.getTextOfLatestToast());
        setText(hint, R.id.hintans, "Rex");
        hint.findViewById(R.id.submit).performClick();
        assertEquals("First pet?", new LockPrefs(app).getQuestion());
        assertEquals("Rex", new LockPrefs(app).getAnswer());
    }

    @Test
    public void shortOrUnconfirmedPinIsRefused() {
        PinLock pin = setUpScreen();
        typeAndProceed(pin, "258");
        assertEquals("Password cannot be less than 4 characters", ShadowToast.getTextOfLatestToast());
        typeAndProceed(pin, "0");
        typeAndProceed(pin, "1111");
        // "1111" does not match the first entry, so the PIN remains "NA", the value read when none
        // is stored, and SetHint is not opened.
        assertEquals("Doesnot match", ShadowToast.getTextOfLatestToast());
        assertEquals("NA", new LockPreferences(app).getPin(app));
        assertNull(shadowOf(pin).getNextStartedActivity());
    }

    /** Recovery from the forgot icon of the lock pages: the right answer shows the saved PIN or pattern. */
    @Test
    public void recoveryShowsTheSavedPasswordOnTheRightAnswerOnly() {
        new LockPreferences(app).setPin(app, "2580");
        new LockPrefs(app).setPattern("1236");
        new LockPrefs(app).setQuestion("First pet?");
        new LockPrefs(app).setAnswer("Rex");
        // Key "0" opens the PIN lock page and key "4" opens the pattern page; both forgot icons
        // lead to Recovery.
        Activity pin = Robolectric.buildActivity(PinLock.class, new Intent(app, PinLock.class).putExtra("key", "0")).setup().get();
        Activity pattern = Robolectric.buildActivity(PasswordActivity.class, new Intent(app, PasswordActivity.class).putExtra("key", "4")).setup().get();
        assertEquals("Your Saved Pattern is 2580", recover(pin, R.id.forgotaccess, "Rex"));
        assertEquals("Please try again, wrong Answer", recover(pin, R.id.forgotaccess, "Max"));
        // An answer that is blank after trimming sets an error on the field and opens no dialog.
        assertEquals("Enter Your Hint Answer", recover(pin, R.id.forgotaccess, " "));
        assertEquals("Your Saved Pattern is 1236", recover(pattern, R.id.forgotaccess_pattern, "Rex"));
    }

    private String recover(Activity lockPage, int forgotIcon, String answer) {
        lockPage.findViewById(forgotIcon).performClick();
        Recovery recovery = Robolectric.buildActivity(Recovery.class, shadowOf(lockPage).getNextStartedActivity()).setup().get();
        setText(recovery, R.id.hintqn, answer);
        recovery.findViewById(R.id.submit).performClick();
        // String.valueOf turns a missing error into "null", so the assertion fails instead of
        // throwing.
        if (answer.trim().isEmpty()) return String.valueOf(recovery.hintAnswerInput.getError());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
