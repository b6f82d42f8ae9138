/*
 * Handles taps on the image of a large campaign row, routing by the entry's type.
 */
package com.galrifen.cleaner.server.campaign_activity;

import android.view.View;

import com.galrifen.cleaner.server.campaign2.CampaignItem;

class LargeImageClickListener implements View.OnClickListener{

    final CampaignAllActivity activity;
    final CampaignItem item;

    LargeImageClickListener(CampaignAllActivity activity, CampaignItem item) {
        this.activity = activity;
        this.item = item;
    }


    /**
     * URL sends clickUrl to openUrl and DEEPLINK sends pageId to openMapper, neither checked for
     * null; other types are ignored.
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
