/*
 * Handles the charging page's popup menu: choosing the setting item logs an analytics event and
 * opens SettingActivity.
 */
package com.galrifen.cleaner.charging;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.SettingActivity;
import com.galrifen.cleaner.util.AnalyticsLogger;

class SettingMenuListener implements PopupMenu.OnMenuItemClickListener {

    SettingMenuListener(ChargingFragment chargingFragment) {
        this. chargingFragment = chargingFragment;
    }

    final ChargingFragment chargingFragment;

    /**
     * The lint suppression covers switching on R.id values, which are not constants in library
     * modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.setting:
                Log.i("charging>>>>", "onMenuItemClick: ");
                AnalyticsLogger.logEvent2(chargingFragment.getActivity(), "AN_FIREBASE_CHARGING_PAGE_SETTING_BTN");
                chargingFragment.startActivity(new Intent(chargingFragment.getActivity(), SettingActivity.class));
        }
        // Returns true for every item, including ids with no case, so each click counts as
        // handled.
        return true;

    }
}
