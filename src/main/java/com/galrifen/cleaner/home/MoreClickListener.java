/*
 * Handles the "View More" link on the batch-uninstall card by starting the BatchUninstaller
 * activity from the fragment's stored activity.
 */
package com.galrifen.cleaner.home;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.batchuninstaller.BatchUninstaller;

class MoreClickListener implements View.OnClickListener {
    final BatchUninstallFragment fragment;

    MoreClickListener(BatchUninstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.startActivity(new Intent(fragment.activity, BatchUninstaller.class));
    }
}
