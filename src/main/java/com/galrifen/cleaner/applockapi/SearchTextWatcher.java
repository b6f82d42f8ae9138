/*
 * On each text change, narrows the adapter to titles that start with the typed text, or restores
 * the full list with filterOffset 0 when the text is empty. Unlike SearchQueryListener, it never
 * switches to the empty-result view.
 */
package com.galrifen.cleaner.applockapi;

import com.galrifen.cleaner.antivirus.AppInfo;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

class SearchTextWatcher implements TextWatcher {
    final AppLockActivity activity;
    SearchTextWatcher(AppLockActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        List<AppInfo> apps = null;
        if (!s.toString().equalsIgnoreCase("") && s.toString().length() > 0) {
            if (activity.mAdapter.filterApps(activity.appList, s) != null) {
                apps = activity.mAdapter.filterApps(activity.appList, s);
            }
        } else {
            activity.mAdapter.filterOffset = 0;
            apps = activity.appList;
        }
        // With no match, setApps gets an empty list, so the list shows no rows while staying
        // visible.
        activity.mAdapter.setApps(apps);
        activity.mAdapter.notifyDataSetChanged();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
