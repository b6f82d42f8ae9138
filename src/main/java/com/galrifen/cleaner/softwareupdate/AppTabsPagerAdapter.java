/*
 * Creates one instance of each page fragment along with the adapter, and getItem hands out those
 * kept instances rather than new ones. Because the instances are kept, the filter methods can
 * reach each page's adapter and empty view directly. The tab count comes from the caller, and each
 * filter method does nothing until its page's list has loaded.
 */
package com.galrifen.cleaner.softwareupdate;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The four software-update pages: updates, tentative, downloaded and system apps. The pages are
 * made once and kept, so the search can filter the list each one shows.
 */
public class AppTabsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Set by the caller; a count above four would reach the null default in getItem.
     */
    private int tabCount;
    private UpdateAppsFragment updateApps = new UpdateAppsFragment();
    private TentativeAppsFragment tentativeApps = new TentativeAppsFragment();
    private DownloadedAppsFragment downloadedApps = new DownloadedAppsFragment();
    private SystemAppsFragment systemApps = new SystemAppsFragment();

    AppTabsPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.tabCount = numOfTabs;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return updateApps;
            case 1:
                return tentativeApps;
            case 2:
                return downloadedApps;
            case 3:
                return systemApps;
            default:
                // Positions outside 0 to 3 have no page, so getCount must not exceed four.
                return null;
        }
    }

    /**
     * Each filter runs only once the page's list has loaded; the page's empty view shows when
     * nothing matches.
     */
    void filterUpdateApps(String text) {
        // The page's adapter stays null until its list loads, so a search before that drops the
        // text and changes nothing.
        if (updateApps.adapter != null) {
            updateApps.adapter.filter(text);
            // UpdateAppsFragment names its empty view noAppsView, while the other pages use
            // emptyView.
            updateApps.noAppsView.setVisibility(updateApps.adapter.showEmptyMessage ? View.VISIBLE : View.GONE);
        }
    }

    void filterTentativeApps(String text) {
        if (tentativeApps.adapter != null) {
            tentativeApps.adapter.filter(text);
            tentativeApps.emptyView.setVisibility(tentativeApps.adapter.showEmptyMessage ? View.VISIBLE : View.GONE);
        }
    }

    void filterDownloadedApps(String text) {
        if (downloadedApps.adapter != null) {
            downloadedApps.adapter.filter(text);
            downloadedApps.emptyView.setVisibility(downloadedApps.adapter.showEmptyMessage ? View.VISIBLE : View.GONE);
        }
    }

    void filterSystemApps(String text) {
        if (systemApps.adapter != null) {
            systemApps.adapter.filter(text);
            systemApps.emptyView.setVisibility(systemApps.adapter.showEmptyMessage ? View.VISIBLE : View.GONE);
        }
    }
}
