/*
 * Bridges the banner request to CampaignManager: success hands the reply text to handleResponse,
 * and failure replays a stored or bundled config instead.
 */
package com.galrifen.cleaner.server.campaign;

import app.Logger;
import com.galrifen.cleaner.server.BannerResponseListener;

class CampaignResponseListener implements BannerResponseListener {
    final CampaignManager manager;

    CampaignResponseListener(CampaignManager campaignManager) {
        manager = campaignManager;
    }

    @Override
    public void onResponse(Object responseData, int open_popup, boolean promo) {
        Logger.print("response campaign OK " + responseData.toString());
        manager.handleResponse(responseData.toString());
    }

    @Override
    public void onError(String error, int popupData) {
        Logger.print("response campaign ERROR " + error);
        String stored = manager.configStore.getFallback();
        // A stored value of NA, in any letter case, is treated as absent, so the bundled value.txt
        // asset is parsed instead.
        manager.handleResponse(stored.equalsIgnoreCase("NA") ? manager.assetHelper.readAsset("value.txt") : stored);
    }
}
