/*
 * Handles the uninstall button on the batch-uninstall card by starting the BatchUninstaller
 * activity from the activity stored in BatchUninstallFragment.
 */
package com.galrifen.cleaner.home;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.batchuninstaller.BatchUninstaller;

class UninstallClickListener implements View.OnClickListener {
    final BatchUninstallFragment fragment;

    UninstallClickListener(BatchUninstallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.activity.startActivity(new Intent(this.fragment.activity, BatchUninstaller.class));
    }
}
