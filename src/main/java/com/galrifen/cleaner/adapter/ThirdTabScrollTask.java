/*
 * Scrolls the adapter's current settings fragment to the top; the field is read when the task
 * runs, not when it is posted.
 */
package com.galrifen.cleaner.adapter;

import android.util.Log;

class ThirdTabScrollTask implements Runnable {
    final SettingsPagerAdapter adapter;

    ThirdTabScrollTask(SettingsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Log.i("sett>>>?", "onNavigationItemSelected: 222");
        this.adapter.thirdFragment.settingScrollView.scrollTo(0, 0);
    }
}
