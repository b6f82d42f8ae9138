/*
 * Negative button of the set-password prompt shown by AppLockClickListener. It cancels the dialog,
 * turns the tapped switch back off and asks the host AppLockActivity to clear its lists.
 */
package com.galrifen.cleaner.applockapi;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

class NotNowListener implements DialogInterface.OnClickListener {
    final AppLockClickListener clickListener;
    final SwitchCompat toggle;

    NotNowListener(final AppLockClickListener clickListener, final SwitchCompat compat) {
        this.clickListener = clickListener;
        // The toggle is the switch whose tap opened the prompt, so that one row can be reset.
        this.toggle = compat;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
        // The adapter's context must be an AppLockActivity, or the cast on the next line throws.
        this.toggle.setChecked(false);
        ((AppLockActivity) this.clickListener.adapter.mContext).clearLists();
    }
}
