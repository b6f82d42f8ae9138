/*
 * Click handler for a small image campaign row. URL items open clickUrl through the navigator and
 * DEEPLINK items open pageId in MapperActivity, matched case-insensitively, while other types do
 * nothing.
 */
package com.galrifen.cleaner.store;

import android.view.View;

import com.galrifen.cleaner.server.campaign2.CampaignItem;

 class CampaignRowClickListener implements View.OnClickListener {

    final StoreActivity activity;
    final CampaignItem item;

    CampaignRowClickListener(StoreActivity storeActivityInstance, CampaignItem campaignItem) {
        activity = storeActivityInstance;
        item = campaignItem;
    }

    @Override
    public void onClick(View v) {
        if (this.item.type.equalsIgnoreCase("URL")) {
            activity.navigator.openUrl(activity.mContext, item.clickUrl);
        } else if (this.item.type.equalsIgnoreCase("DEEPLINK")) {
            activity.navigator.openMapper(activity.mContext, item.pageId);
        }
    }
}
