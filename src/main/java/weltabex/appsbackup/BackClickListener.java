/*
 * Makes a view act like the back button by calling onBackPressed on the DetailsActivity it was
 * built with.
 */
package weltabex.appsbackup;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DetailsActivity detailsActivity;

    BackClickListener(DetailsActivity activity) {
        this.detailsActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.detailsActivity.onBackPressed();
    }
}
