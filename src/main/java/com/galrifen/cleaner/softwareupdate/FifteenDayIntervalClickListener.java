/*
 * On tap, saves radio index 3 and a time key of 1296000000, which is fifteen days in milliseconds
 * (15 × 86400000).
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;

class FifteenDayIntervalClickListener implements View.OnClickListener {
    final ActivitySetting setting;

    FifteenDayIntervalClickListener(ActivitySetting activitySetting) {
        this.setting = activitySetting;
    }

    @Override
    public void onClick(View view) {
        this.setting.prefs.setSelected(3);
        this.setting.prefs.setTimeKey(1296000000L);
    }
}
