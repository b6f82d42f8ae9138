/*
 * Sends taps on PinLockApp's keypad to handleKeyPress: digit keys pass 0 to 9, ok passes 10 and
 * cross passes 11. The back button works as a step button. In lockMode "0" or "2" it just closes
 * the screen. In any other mode it runs a two-step PIN setup: first it checks and buffers the new
 * PIN, then it compares the re-entered PIN and saves it if the two match.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;

class PinKeypadListener implements View.OnClickListener {
    final PinLockApp pinLockApp;

    PinKeypadListener(final PinLockApp pinLockApp) {
        this.pinLockApp = pinLockApp;
    }

    @Override
    public void onClick(final View v) {
        // Keys are matched by the ids of PinLockApp's button fields, so each button needs its own
        // id or the first matching branch wins.
        final int id2 = v.getId();
        if (id2 == this.pinLockApp.one.getId()) {
            pinLockApp.handleKeyPress(1);
        } else if (id2 == this.pinLockApp.pin2.getId()) {
            pinLockApp.handleKeyPress(2);
        } else if (id2 == this.pinLockApp.pin3.getId()) {
            pinLockApp.handleKeyPress(3);
        } else if (id2 == this.pinLockApp.pin4.getId()) {
            pinLockApp.handleKeyPress(4);
        } else if (id2 == this.pinLockApp.pin5.getId()) {
            pinLockApp.handleKeyPress(5);
        } else if (id2 == this.pinLockApp.pin6.getId()) {
            pinLockApp.handleKeyPress(6);
        } else if (id2 == this.pinLockApp.pin7.getId()) {
            pinLockApp.handleKeyPress(7);
        } else if (id2 == this.pinLockApp.pin8.getId()) {
            pinLockApp.handleKeyPress(8);
        } else if (id2 == this.pinLockApp.pin9.getId()) {
            pinLockApp.handleKeyPress(9);
        } else if (id2 == this.pinLockApp.zero.getId()) {
            pinLockApp.handleKeyPress(0);
        } else if (id2 == this.pinLockApp.ok.getId()) {
            // The codes 10 and 11 fall outside the digit range, which keeps the ok and cross keys
            // apart from digits.
            pinLockApp.handleKeyPress(10);
        } else if (id2 == this.pinLockApp.cross.getId()) {
            pinLockApp.handleKeyPress(11);
        } else if (id2 == this.pinLockApp.backButton.getId()) {
            if (this.pinLockApp.lockMode.equalsIgnoreCase("2") || this.pinLockApp.lockMode.equalsIgnoreCase("0")) {
                this.pinLockApp.finish();
            } else if (pinLockApp.newPinMode) {
                final String password = this.pinLockApp.password.getText().toString();
                if (!pinLockApp.validatePassword(password)) {
                    // A PIN that fails validation keeps the screen in the first step with the
                    // typed text still shown.
                    return;
                }
                pinLockApp.backButton.setText(pinLockApp.getResources().getString(R.string.pindi_Confirm) + "");
                // The first entry is kept in pinBuffer, then the field and the digit list are
                // cleared so the confirmation starts from nothing.
                pinLockApp.pinBuffer = password;
                this.pinLockApp.password.setText("");
                this.pinLockApp.pinDigits.clear();
                pinLockApp.newPinMode = false;
            } else {
                pinLockApp.confirmBuffer = this.pinLockApp.password.getText().toString();
                // The two entries are compared without regard to case.
                if (pinLockApp.pinBuffer.equalsIgnoreCase(pinLockApp.confirmBuffer)) {
                    new LockPreferences(this.pinLockApp.getApplicationContext()).setPin(this.pinLockApp.getApplicationContext(), pinLockApp.pinBuffer);
                    pinLockApp.showToast("Set Successfully");
                    // In lockMode "1" a second toast follows the "Set Successfully" one.
                    if (pinLockApp.lockMode.equals("1")) {
                        Toast.makeText(this.pinLockApp, "Password Set Successfully", Toast.LENGTH_SHORT).show();
                    }
                    this.pinLockApp.finish();
                } else {
                    // On a mismatch the screen stays in the confirm step and pinBuffer is kept, so
                    // only the confirmation has to be typed again.
                    pinLockApp.showToast("Doesnot match");
                }
            }
        }
    }
}
