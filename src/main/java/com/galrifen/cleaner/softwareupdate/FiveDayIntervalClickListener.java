/*
 * On tap, saves radio index 2 and a time key of 432000000, which is five days in milliseconds (5 ×
 * 86400000).
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;

class FiveDayIntervalClickListener implements View.OnClickListener {
    final ActivitySetting setting;

    FiveDayIntervalClickListener(ActivitySetting activitySetting) {
        this.setting = activitySetting;
    }

    @Override
    public void onClick(View view) {
        this.setting.prefs.setSelected(2);
        this.setting.prefs.setTimeKey(432000000L);
    }
}
