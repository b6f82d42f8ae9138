/*
 * Handles taps on the button of a small text campaign row, routing the tapped entry through the
 * activity's CampaignHelper.
 */
package com.galrifen.cleaner.server.campaign_activity;

import android.view.View;

import com.galrifen.cleaner.server.campaign2.CampaignItem;

class ButtonClickListener implements View.OnClickListener {
    final CampaignAllActivity activity;
    final CampaignItem item;

    ButtonClickListener(CampaignAllActivity activity, CampaignItem item) {
        this.activity = activity;
        this.item = item;
    }


    /**
     * Type is matched case-insensitively: URL opens clickUrl and DEEPLINK opens the page named by
     * pageId. Other types, or a null target field, do nothing.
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
