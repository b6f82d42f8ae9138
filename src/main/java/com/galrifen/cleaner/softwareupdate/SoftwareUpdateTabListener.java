/*
 * Keeps the pager in step with the tab bar by moving to the tapped tab's position.
 */
package com.galrifen.cleaner.softwareupdate;

import com.google.android.material.tabs.TabLayout;

/**
 * A tapped tab shows its page in the pager.
 */
class SoftwareUpdateTabListener implements TabLayout.OnTabSelectedListener {
    final SoftwareUpdateActivity activity;

    SoftwareUpdateTabListener(SoftwareUpdateActivity softwareUpdateActivity) {
        this.activity = softwareUpdateActivity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.activity.viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Leaving a tab or tapping it again needs no action.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
