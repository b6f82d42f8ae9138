/*
 * Feeds campaign data to StoreManager. On success the response's string form is handled directly.
 * On failure it uses the saved store data, or the bundled asset store.txt when the saved value
 * equals "NA" ignoring case.
 */
package com.galrifen.cleaner.store;

import app.Logger;

class CampaignLoadCallback implements ResponseCallback {

    final StoreManager storeManager;

    CampaignLoadCallback(StoreManager storeManagerInstance) {
        storeManager=storeManagerInstance;
    }

    @Override
    public void onResponse(Object response, int requestCode, boolean isCached) {
        Logger.print("response campaign OK " + response.toString());
        storeManager.handleStoreData(response.toString());
    }

    @Override
    public void onFailure(String errorMsg, int requestCode) {
        Logger.print("response campaign ERROR " + errorMsg);
        String stored = storeManager.storeSource.getStoreData();
        storeManager.handleStoreData(stored.equalsIgnoreCase("NA") ? storeManager.assets.readAssetText("store.txt") : stored);
    }
}
