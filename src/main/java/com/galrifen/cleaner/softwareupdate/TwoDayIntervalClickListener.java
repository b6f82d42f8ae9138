/*
 * On tap, saves radio index 1 and a time key of 172800000, which is two days in milliseconds (2 ×
 * 86400000).
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;

class TwoDayIntervalClickListener implements View.OnClickListener {
    final ActivitySetting setting;

    TwoDayIntervalClickListener(ActivitySetting activitySetting) {
        this.setting = activitySetting;
    }

    @Override
    public void onClick(View view) {
        this.setting.prefs.setSelected(1);
        this.setting.prefs.setTimeKey(172800000L);
    }
}
