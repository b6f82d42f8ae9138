package com.galrifen.cleaner.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Page 0 of the charging pager is the blank BasicFragment: swiping to it closes the charging
 * screen.
 */
class ChargingPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final LiveChargingActivity activity;

    ChargingPageChangeListener(final LiveChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.finish();
        }
    }
}
