/*
 * Closes the dialog and then finishes the BillingDetailActivity it belongs to, in that order,
 * whenever the view is tapped.
 */
package app.inapp;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final BillingDetailActivity activity;
    final Dialog dialog;

    DialogDismissListener(BillingDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finish();
    }
}
