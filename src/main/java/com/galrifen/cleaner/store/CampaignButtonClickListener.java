/*
 * Click handler for a small text campaign's button. A URL item opens its clickUrl in a browser,
 * and a DEEPLINK item opens MapperActivity with its pageId. Type matching ignores case, and a null
 * target or any other type does nothing.
 */
package com.galrifen.cleaner.store;

import android.view.View;

import com.galrifen.cleaner.server.campaign2.CampaignItem;

 class CampaignButtonClickListener implements View.OnClickListener {

    final StoreActivity activity;
    final CampaignItem item;

    CampaignButtonClickListener(StoreActivity storeActivityInstance, CampaignItem campaignItem) {
        activity = storeActivityInstance;
        item = campaignItem;
    }

    @Override
    public void onClick(View v) {
        if (this.item.type.equalsIgnoreCase("URL")) {
            if (this.item.clickUrl != null) {
                activity.navigator.openUrl(activity.mContext, item.clickUrl);
            }
        } else if (this.item.type.equalsIgnoreCase("DEEPLINK")) {
            if (this.item.pageId != null) {
                activity.navigator.openMapper(activity.mContext, item.pageId);
            }
        }
    }
}
