/*
 * Click handler that chooses, at click time, between launching the installed app and opening its
 * download URL through the wrapper.
 */
package com.galrifen.cleaner.ads;

import android.view.View;

class OpenClickListener implements View.OnClickListener {
    final AdsViewWrapper wrapper;
    final AdAppInfo app;

    OpenClickListener(AdsViewWrapper wrapper, AdAppInfo app) {
        this.wrapper = wrapper;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        if (wrapper.isPackageInstalled(app.packageId)){
            AdsViewWrapper.launchApp(wrapper.mContext,app.packageId);
        }else {
            wrapper.openUrl(app.downloadUrl);
        }
    }
}
