/*
 * Routes taps on the PIN lock's keypad to PinLock by comparing the tapped view's id against each
 * key view's id. Digit keys pass their value 0 to 9 to PinLock.handleKeypress, the cross key
 * passes 11, and ok closes the screen. The back button doubles as the submit key. In lock modes
 * "0" and "2" it simply closes the screen. In other modes it drives a two-step new-PIN flow: it
 * first stores a valid entry in typedPin and clears the field, then compares the confirmation with
 * it and saves the PIN through LockPreferences when the two match.
 */
package com.galrifen.cleaner.applockapi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.R;

class KeypadClickListener implements View.OnClickListener {
    final PinLock pinLock;
    KeypadClickListener(final PinLock c) {
        pinLock = c;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Ids are tested in order and the first match wins, so each key view needs a distinct id.
        if (id == pinLock.one.getId()) {
            PinLock.handleKeypress(pinLock, 1);
        } else if (id == pinLock.two.getId()) {
            PinLock.handleKeypress(pinLock, 2);
        } else if (id == pinLock.three.getId()) {
            PinLock.handleKeypress(pinLock, 3);
        } else if (id == pinLock.four.getId()) {
            PinLock.handleKeypress(pinLock, 4);
        } else if (id == pinLock.five.getId()) {
            PinLock.handleKeypress(pinLock, 5);
        } else if (id == pinLock.six.getId()) {
            PinLock.handleKeypress(pinLock, 6);
        } else if (id == pinLock.seven.getId()) {
            PinLock.handleKeypress(pinLock, 7);
        } else if (id == pinLock.eight.getId()) {
            PinLock.handleKeypress(pinLock, 8);
        } else if (id == pinLock.nine.getId()) {
            PinLock.handleKeypress(pinLock, 9);
        } else if (id == pinLock.zero.getId()) {
            PinLock.handleKeypress(pinLock, 0);
        } else if (id == pinLock.ok.getId()) {
            pinLock.finish();
        } else if (id == pinLock.cross.getId()) {
            // 11 is the code handleKeypress receives for the cross key; KeypadLongClickListener
            // sends 12 for a long press.
            PinLock.handleKeypress(pinLock, 11);
        } else if (id == pinLock.backButton.getId()) {


            if (pinLock.lockMode.equalsIgnoreCase("2") || pinLock.lockMode.equalsIgnoreCase("0")) {
                pinLock.finish();
            } else {

                if (pinLock.newPinMode) {
                    String pin = pinLock.password.getText().toString();

                    // An entry that fails isValidPassword returns here with nothing changed, so
                    // the flow stays on the first step.
                    boolean isfourdigit = pinLock.isValidPassword(pin);
                    if (!isfourdigit) {
                        return;
                    }
                    // Relabelling the button tells the user that the next tap confirms the PIN
                    // rather than entering it.
                    pinLock.backButton.setText(pinLock.getResources().getString(R.string.pindi_Confirm) + "");
                    pinLock.typedPin = pin;

                    pinLock.password.setText("");
                    // Both the visible text and pinDigits are cleared, so the confirmation starts
                    // from an empty entry.
                    pinLock.pinDigits.clear();
                    pinLock.newPinMode = false;
                } else {
                    // On the second tap, confirmPin holds whatever is in the field and is checked
                    // against the typedPin stored on the first tap.
                    pinLock.confirmPin = pinLock.password.getText().toString();

                    if (pinLock.typedPin.equalsIgnoreCase(pinLock.confirmPin)) {
                        // The PIN is saved only after the two entries agree; the RESULT_OK intent
                        // carrying result=true goes back to the caller when the screen finishes.
                        new LockPreferences(pinLock.getApplicationContext()).setPin(pinLock.getApplicationContext(), pinLock.typedPin);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", true);
                        pinLock.setResult(Activity.RESULT_OK, returnIntent);
                        pinLock.showToast("Password Set Successfully");

                        // After saving, SetHint is opened and this screen is closed.
                        pinLock.startActivity(new Intent(pinLock.getApplicationContext(), SetHint.class));
                        pinLock.finish();
                    } else {
                        // On a mismatch, typedPin is kept and newPinMode stays false, so the user
                        // retypes only the confirmation.
                        pinLock.showToast("Doesnot match");
                    }

                }
            }
        }
    }
}
