/*
 * Hides the soft keyboard that belongs to the window holding the PIN lock's password field
 * whenever the view this listener is attached to is clicked.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnClickListener implements View.OnClickListener {

    final PinLock pinLock;
    final InputMethodManager inputMethodManager;

    HideKeyboardOnClickListener(final PinLock c, final InputMethodManager inputMethodManager) {
        pinLock = c;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(View view) {
        // HIDE_NOT_ALWAYS leaves a keyboard up if it was forced open, rather than closing it in
        // every case.
        inputMethodManager.hideSoftInputFromWindow(pinLock.password.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
