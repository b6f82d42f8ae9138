/*
 * Loads the rule list on a background thread and shows the activity's swipe-refresh spinner
 * meanwhile. It then hands the rules to the activity's adapter and stops the spinner, but only
 * while the activity's running flag is set.
 */
package com.galrifen.cleaner.activity;

import android.os.AsyncTask;

import com.galrifen.cleaner.netblocker.Rule;

import java.util.List;

class RuleLoadTask extends AsyncTask<Object, Object, List<Rule>> {
    private boolean showRefresh = true;
    final NetBlockerActivity activity;

    RuleLoadTask(NetBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Posted to the view's queue, so it may run late; if the load has already finished,
        // showRefresh is false and the spinner is not switched back on.
        activity.swipeRefreshLayout.post(() -> {
            if (showRefresh) {
                activity.swipeRefreshLayout.setRefreshing(true);
            }

        });
    }

    @Override
    protected List<Rule> doInBackground(Object... objects) {
        return Rule.getRules(false, activity);
    }

    @Override
    protected void onPostExecute(List<Rule> rules) {
        System.out.println("ActivityMain.onPostExecute" + rules.size());
        if (activity.running) {
            if (activity.adapter != null) {
                activity.adapter.setRules(rules);
            }
            if (activity.swipeRefreshLayout != null) {
                this.showRefresh = false;
                activity.swipeRefreshLayout.setRefreshing(false);
            }

        }
    }
}
