/*
 * Handles taps on the card of a small text row, with the same routing as the row's button
 * listener.
 */
package com.galrifen.cleaner.server.campaign_activity;

import android.view.View;

import com.galrifen.cleaner.server.campaign2.CampaignItem;

class CardClickListener implements View.OnClickListener {
    final CampaignAllActivity activity;
    final CampaignItem item;

    CardClickListener(CampaignAllActivity activity, CampaignItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Type is matched case-insensitively: URL opens a non-null clickUrl and DEEPLINK opens a
     * non-null pageId. Any other type is ignored.
     */
    @Override
    public void onClick(View v) {

        if (item.type.equalsIgnoreCase("URL")) {
            if (item.clickUrl != null) {
                activity.actions.openUrl(activity.mContext, item.clickUrl);
            }
        } else if (item.type.equalsIgnoreCase("DEEPLINK")) {
            if (item.pageId != null) {
                activity.actions.openMapper(activity.mContext, item.pageId);
            }
        }
    }
}
