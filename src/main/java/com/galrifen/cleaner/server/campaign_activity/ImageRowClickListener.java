/*
 * Handles taps on a small image row by opening the entry's target through the activity's
 * CampaignHelper.
 */
package com.galrifen.cleaner.server.campaign_activity;

import android.view.View;

import com.galrifen.cleaner.server.campaign2.CampaignItem;

class ImageRowClickListener implements View.OnClickListener{

    final CampaignAllActivity activity;
    final CampaignItem item;

    ImageRowClickListener(CampaignAllActivity activity, CampaignItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * URL passes clickUrl and DEEPLINK passes pageId to the helper without a null check; other
     * types do nothing.
     */
    @Override
    public void onClick(View v) {
        if (item.type.equalsIgnoreCase("URL")) {
            activity.actions.openUrl(activity.mContext,item.clickUrl);
        } else if (item.type.equalsIgnoreCase("DEEPLINK")) {
            activity.actions.openMapper(activity.mContext,item.pageId);
        }
    }
}
