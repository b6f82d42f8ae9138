/*
 * Moves the update screen's pager whenever its tab bar selection changes, reaching the pager
 * through the activity's viewPager field.
 */
package com.galrifen.cleaner.softwareupdate;

import com.google.android.material.tabs.TabLayout;

/**
 * A tapped tab shows its page in the pager.
 */
class UpdatesTabListener implements TabLayout.OnTabSelectedListener {
    final UpdatesAppsActivity activity;

    UpdatesTabListener(UpdatesAppsActivity updatesAppsActivity) {
        this.activity = updatesAppsActivity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the page index, so the tabs and the pages need the
        // same order.
        this.activity.viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Leaving or reselecting a tab needs no page change.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
