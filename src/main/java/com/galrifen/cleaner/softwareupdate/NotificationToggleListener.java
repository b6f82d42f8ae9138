/*
 * Reacts to the notification switch on ActivitySetting. Turning it on stores the flag, shows the
 * interval radio group and re-checks the radio saved by the interval listeners. Turning it off
 * hides the group, stores the flag and sets pendingToggle.
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;
import android.widget.CompoundButton;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ActivitySetting setting;

    NotificationToggleListener(ActivitySetting activitySetting) {
        this.setting = activitySetting;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.setting.prefs.setChecked(true);
            this.setting.radioGroup.setVisibility(View.VISIBLE);
            // The stored index picks the radio to re-check, mapped as in ActivitySetting. Any value
            // outside 0 to 4 leaves every radio unchecked.
            this.setting.selectedOption = this.setting.prefs.getSelected();
            System.out.println("ActivitySetting here is RadioButton " + this.setting.selectedOption);
            // Index 0, saved by the one-day listener, checks radioOption1, and index 1, saved by
            // the two-day listener, checks radioOption0. Indices 2 to 4 check the radio with the
            // same number.
            if (this.setting.selectedOption == 0) {
                this.setting.radioOption1.setChecked(true);
            } else if (this.setting.selectedOption == 1) {
                this.setting.radioOption0.setChecked(true);
            } else if (this.setting.selectedOption == 2) {
                this.setting.radioOption2.setChecked(true);
            } else if (this.setting.selectedOption == 3) {
                this.setting.radioOption3.setChecked(true);
            } else if (this.setting.selectedOption == 4) {
                this.setting.radioOption4.setChecked(true);
            }
            System.out.println("JunkNotification Services Start");
            System.out.println("ActivitySetting here is charsequence if " + this.setting.toggle.getText() + "   " + isChecked);
            return;
        }
        // INVISIBLE hides the group but keeps its space in the layout. This listener sets
        // pendingToggle only when switching off; switching on leaves it unchanged.
        this.setting.radioGroup.setVisibility(View.INVISIBLE);
        this.setting.prefs.setChecked(false);
        this.setting.pendingToggle = true;
        System.out.println("ActivitySetting here is charsequence else " + this.setting.toggle.getText() + "    " + isChecked);
        System.out.println("JunkNotification Services Stop");
    }
}
