/*
 * Click handler that starts the activity listing all campaigns, using the campaign screen it holds
 * as the launch context.
 */
package com.galrifen.cleaner.server;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.server.campaign_activity.CampaignAllActivity;

class OpenAllCampaignListener implements View.OnClickListener {
    final CampaignActivity activity;

    OpenAllCampaignListener(CampaignActivity campaignActivity) {
        activity = campaignActivity;
    }

    @Override
    public void onClick(View v) {

        activity.startActivity(new Intent(activity,CampaignAllActivity.class));

    }
}
