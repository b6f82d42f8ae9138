/*
 * Receives the large and small campaign lists once a campaign response has been parsed and split.
 */
package com.galrifen.cleaner.server.campaign;

import com.galrifen.cleaner.server.campaign2.CampaignItem;

import java.util.ArrayList;

public interface CampaignCallback {
    void onTopItems(ArrayList<CampaignItem> arrayList);
    void onOtherItems(ArrayList<CampaignItem> arrayList);
}
