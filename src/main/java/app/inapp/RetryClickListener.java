/*
 * Forwards every tap on its view to the activity's retryQuery, with no checks of its own.
 */
package app.inapp;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BillingDetailActivity activity;

    RetryClickListener(BillingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryQuery();
    }
}
