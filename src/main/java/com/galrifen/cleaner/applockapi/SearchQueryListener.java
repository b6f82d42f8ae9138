/*
 * Filters the adapter live from the search menu item's query, toggling between the app list and
 * the "No Apps Found" view. A non-empty query narrows the adapter to the run of titles with that
 * prefix. An empty one resets filterOffset and restores the full list. Submitting restores the
 * list view, closes the search view and collapses the menu item.
 */
package com.galrifen.cleaner.applockapi;

import com.galrifen.cleaner.antivirus.AppInfo;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import java.util.List;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final AppLockActivity activity;
    final MenuItem searchMenuItem;

    SearchQueryListener(AppLockActivity activity, MenuItem searchMenuItem) {
        this.activity = activity;
        this.searchMenuItem = searchMenuItem;
    }

    /**
     * Same filtering as SearchTextWatcher, plus the empty-result view. A non-empty query with
     * matches shows the list again, as does an empty query or a submit.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        List<AppInfo> apps = null;
        if (!s.toString().equalsIgnoreCase("") && s.toString().length() > 0) {
            // filterApps builds a new list on each call and sets mAdapter.filterOffset as a side
            // effect, so the second call leaves the same offset as the first.
            if (activity.mAdapter.filterApps(activity.appList, s) != null) {
                apps = activity.mAdapter.filterApps(activity.appList, s);
            }
            if (apps != null) {
                if (apps.size() == 0) {
                    activity.appListView.setVisibility(android.view.View.GONE);
                    activity.noAppsView.setVisibility(android.view.View.VISIBLE);
                    activity.noAppsView.setText("No Apps Found");
                } else {
                    activity.appListView.setVisibility(android.view.View.VISIBLE);
                    activity.noAppsView.setVisibility(android.view.View.GONE);
                }
            }
        } else {
            activity.appListView.setVisibility(android.view.View.VISIBLE);
            activity.noAppsView.setVisibility(android.view.View.GONE);
            // Reset before setApps, so lock states are rebuilt from index 0 of lockList.
            activity.mAdapter.filterOffset = 0;
            apps = activity.appList;
        }
        // setApps rebuilds lockStates from the current filterOffset, so rows line up with
        // full-list indices. Example: first match at index 7 means row 0 shows lockStates[7].
        activity.mAdapter.setApps(apps);
        activity.mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        System.out.println("here is the query text " + s);
        activity.appListView.setVisibility(android.view.View.VISIBLE);
        activity.noAppsView.setVisibility(android.view.View.GONE);
        if (!activity.searchView.isIconified()) {
            activity.searchView.setIconified(true);
        }
        searchMenuItem.collapseActionView();
        // Returning false lets the SearchView run its default submit handling; the filtered apps
        // stay in the adapter.
        return false;
    }
}
