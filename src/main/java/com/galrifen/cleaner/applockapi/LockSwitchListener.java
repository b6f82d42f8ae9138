/*
 * Checked-change listener whose handler body is empty, so a change on the switch it is attached to
 * does nothing here.
 */
package com.galrifen.cleaner.applockapi;

import android.widget.CompoundButton;

class LockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AppLockActivity activity;
   LockSwitchListener(AppLockActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
