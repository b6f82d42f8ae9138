/*
 * Runs as the SearchView query listener of SoftwareUpdateActivity. Each text change finds the
 * fragment for the current ViewPager page through the activity's pager adapter and calls the
 * adapter filter that matches the fragment's type. Submitting the query collapses the search view
 * and its menu item.
 */
package com.galrifen.cleaner.softwareupdate;

import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SoftwareUpdateActivity activity;
    final MenuItem menuItem;

    SearchQueryListener(SoftwareUpdateActivity si, MenuItem menuitem) {
        activity = si;
        menuItem = menuitem;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        Log.i("...>>>11", "onQueryTextChange: " + activity.viewPager.getCurrentItem());
        // The page index from viewPager picks the fragment; if none of the four types below
        // matches, nothing is filtered, yet the change is still reported as handled.
        Fragment fragment = activity.pagerAdapter.getItem(activity.viewPager.getCurrentItem());
        if (fragment instanceof UpdateAppsFragment) {
            activity.pagerAdapter.filterUpdateApps(s);
        }
        if (fragment instanceof TentativeAppsFragment) {
            activity.pagerAdapter.filterTentativeApps(s);
        }
        if (fragment instanceof DownloadedAppsFragment) {
            activity.pagerAdapter.filterDownloadedApps(s);
        }
        if (fragment instanceof SystemAppsFragment) {
            activity.pagerAdapter.filterSystemApps(s);
        }
        // Returning true tells SearchView the text change was handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // The view is iconified only if it is expanded, and then the menu item's action view is
        // collapsed.
        if (!activity.searchView.isIconified()) {
            activity.searchView.setIconified(true);
        }
        menuItem.collapseActionView();
        boolean searchQuery = false;
        // Returning false lets SearchView carry out its default submit action after the collapse.
        return searchQuery;
    }
}
