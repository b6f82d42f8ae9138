/*
 * On tap, saves radio index 4 and a time key of 2592000000, which is thirty days in milliseconds.
 * The L suffix is needed because this value exceeds int range.
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;

class ThirtyDayIntervalClickListener implements View.OnClickListener {
    final ActivitySetting setting;

    ThirtyDayIntervalClickListener(ActivitySetting activitySetting) {
        this.setting = activitySetting;
    }

    @Override
    public void onClick(View view) {
        this.setting.prefs.setSelected(4);
        this.setting.prefs.setTimeKey(2592000000L);
    }
}
