/*
 * On tap, saves radio index 0 and a time key of 86400000, which is one day in milliseconds (24 ×
 * 60 × 60 × 1000).
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;

class OneDayIntervalClickListener implements View.OnClickListener {
    final ActivitySetting setting;

    OneDayIntervalClickListener(ActivitySetting activitySetting) {
        this.setting = activitySetting;
    }

    @Override
    public void onClick(View view) {
        this.setting.prefs.setSelected(0);
        this.setting.prefs.setTimeKey(86400000L);
    }
}
