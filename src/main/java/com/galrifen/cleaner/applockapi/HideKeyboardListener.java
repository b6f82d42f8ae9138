/*
 * Hides the soft keyboard whenever the PIN field is tapped, so input comes from the on-screen
 * keypad.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener implements View.OnClickListener {
    final PinLockApp activity;
    final InputMethodManager inputManager;

    HideKeyboardListener(PinLockApp pinLockApp, InputMethodManager inputMethodManager) {
        this.activity = pinLockApp;
        this.inputManager = inputMethodManager;
    }

    @Override
    public void onClick(View v) {
        // HIDE_NOT_ALWAYS leaves a keyboard open if it was forced open.
        this.inputManager.hideSoftInputFromWindow(this.activity.password.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
