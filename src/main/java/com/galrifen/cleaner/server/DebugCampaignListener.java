/*
 * Click handler that prints the loaded campaign items to standard output, grouped as all, top and
 * other, with each item's priority.
 */
package com.galrifen.cleaner.server;

import android.view.View;

import com.galrifen.cleaner.server.campaign2.CampaignItem;

class DebugCampaignListener implements View.OnClickListener {
    final CampaignActivity activity;

    DebugCampaignListener(CampaignActivity campaignActivity) {
        activity = campaignActivity;
    }

    @Override
    public void onClick(View v) {

        System.out.println("144 all size "+activity.campaignManager.getAllItems().size());
        for (CampaignItem item :activity.campaignManager.getTopItems()){
            System.out.println("145 prio large prio "+item.priority);
        }

        for (CampaignItem item :activity.campaignManager.getOtherItems()){
            System.out.println("146 prio small  "+item.priority);
        }

        // The all list holds top and other items together, sorted by ascending priority, and this
        // loop also prints each item's type and ad id.
        for (CampaignItem item :activity.campaignManager.getAllItems()){
            System.out.println("147 prio all prio "+item.priority+" "+item.type+" "+item.addId);
        }

    }
}
