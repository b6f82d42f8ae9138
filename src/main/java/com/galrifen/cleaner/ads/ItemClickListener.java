/*
 * Click handler with the same launch-or-download choice, except that a null app makes the click do
 * nothing.
 */
package com.galrifen.cleaner.ads;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AdsViewWrapper wrapper;
    final AdAppInfo app;

    ItemClickListener(AdsViewWrapper wrapper, AdAppInfo app) {
        this.wrapper = wrapper;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // Without this check, a null app would throw when its package id is read.
        if (app != null) {
            if (wrapper.isPackageInstalled(app.packageId)){
                AdsViewWrapper.launchApp(wrapper.mContext,app.packageId);
            }else {
                wrapper.openUrl(app.downloadUrl);
            }
        }
    }
}
