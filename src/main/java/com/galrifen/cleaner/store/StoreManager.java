/*
 * Fetches an encrypted campaign configuration, decrypts it, parses it with Gson, and spreads the
 * result into item, banner, page and feature state that callers read later. init must be called
 * first, with an Activity; it builds every collaborator and then starts the request.
 * handleStoreData decrypts a response and hands it to parseStoreResponse. If decryption or parsing
 * fails, loadFallback retries with the cached response and then the bundled store.txt asset. A
 * successful parse sorts items by priority, splits them into pinned and regular lists for the
 * callback, copies thresholds into AppSettings and caches the raw response.
 */
package com.galrifen.cleaner.store;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

import com.google.gson.Gson;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.server.campaign.CampaignCallback;
import com.galrifen.cleaner.server.campaign2.ConfigResponse;
import com.galrifen.cleaner.server.campaign2.CampaignItem;
import com.galrifen.cleaner.server.campaign2.FeatureFlags;
import com.galrifen.cleaner.server.campaign2.IconItem;
import com.galrifen.cleaner.server.campaign2.PageConfig;
import com.galrifen.cleaner.store.request.EncryptedRequest;
import com.galrifen.cleaner.store.response.EncryptedResponse;
import app.crypto.CipherHelper;
import app.Logger;
import app.promo.data.PromoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StoreManager {

    CampaignNavigator assets;
    private ConfigResponse storeResponse;
    /**
     * Filled while parsing from items whose isLarge is true, in ascending priority order;
     * regularItems takes the rest, and neither list is cleared here.
     */
    private ArrayList<CampaignItem> pinnedItems;
    private ArrayList<CampaignItem> regularItems;
    private ArrayList<PageConfig> offerItems;
    private FeatureFlags features;
    private CampaignCallback callback;
    private ArrayList<IconItem> bannerItems;
    private Activity mContext;
    private AppSettings settings;

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static StoreManager ourInstance = new StoreManager();

    private int screenWidth;
    private int screenHeight;


    private StoreManager() {

    }

    public static synchronized StoreManager getInstance() {
        return ourInstance;

    }

    PromoData storeSource;

    /**
     * After a successful parse the list is already sorted by priority; the result is null before
     * any parse or when the response had no item array.
     */
    public List<CampaignItem> getItems() {
        if (storeResponse != null)
            if (storeResponse.response != null) {
                return storeResponse.response;
            }
        return null;
    }

    /**
     * context must be an Activity, because the cast and the display lookup need its window
     * manager; an application context fails the cast.
     */
    public void init(Context context, CampaignCallback campaignCallback) {
        assets = new CampaignNavigator(context.getApplicationContext());
        mContext = (Activity) context;
        settings = new AppSettings(context.getApplicationContext());
        callback = campaignCallback;
        features = new FeatureFlags();
        pinnedItems = new ArrayList<>();
        bannerItems = new ArrayList<>();
        regularItems = new ArrayList<>();
        offerItems = new ArrayList<>();
        // get screen size
        Display display = mContext.getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        System.out.println("ding check  " + assets.readAssetText("store.txt"));

        System.out.println("check for logs store 03");

        // This cache is where a successful parse stores the raw response and where loadFallback
        // reads it back, so it must exist before requestStore runs.
        storeSource = new PromoData(mContext);

        requestStore();
        // Cleared only after requestStore, because BannerRequest is given mContext when it is
        // built.
        mContext = null;

    }

    private void requestStore() {

        EncryptedRequest request = new EncryptedRequest();

        BannerRequest requestHelper = new BannerRequest(mContext, new CampaignLoadCallback(this), 12);

        requestHelper.requestBanners(request);

    }


    /**
     * data is the decrypted JSON; rawData is the encrypted envelope it came from, which is what
     * gets cached and compared during fallback.
     */
    private void parseStoreResponse(String data, String rawData) {
        Gson gson = new Gson();

        try {

            if (data != null) {

                storeResponse = gson.fromJson(data, ConfigResponse.class);

                // A missing message field throws here and reaches the outer catch, so it falls
                // back just like a non-success message.
                if (storeResponse != null && storeResponse.message.equalsIgnoreCase("success")) {


                    if (storeResponse.response != null && storeResponse.response.size() > 0) {

                        // Sorting before the split keeps both lists in ascending priority, e.g.
                        // priorities 3, 1, 2 become 1, 2, 3.
                        Collections.sort(storeResponse.response, new ItemPriorityComparator());

                        for (CampaignItem itemData : storeResponse.response) {

                            if (itemData.isLarge) {

                                if (pinnedItems != null)
                                    pinnedItems.add(itemData);

                            } else if (!itemData.isLarge) {

                                if (regularItems != null)
                                    regularItems.add(itemData);
                            }
                        }
                        // Both callbacks fire only when the item array is non-empty.
                        if (callback != null)
                            callback.onTopItems(pinnedItems);
                        if (callback != null)
                            callback.onOtherItems(regularItems);

                    }

                    if (storeResponse.icons != null && storeResponse.icons.size() > 0) {

                        Collections.sort(storeResponse.icons, new ExtraPriorityComparator());

                        for (IconItem itemData : storeResponse.icons) {

                            if (bannerItems != null)
                                bannerItems.add(itemData);


                        }
                    }

                    if (storeResponse.pageConfigs != null && storeResponse.pageConfigs.size() > 0) {

                        for (PageConfig itemData : storeResponse.pageConfigs) {

                            if (offerItems != null)
                                offerItems.add(itemData);


                        }
                    }

                    if (storeResponse.features != null) {
                        try {

                            features = storeResponse.features;

                            // Integer.parseInt throws on null or non-numeric text; any single
                            // failure resets all seven settings to the fixed values below,
                            // overwriting those already written.
                            settings.setBatteryThreshold(Integer.parseInt(features.batteryKey));
                            settings.setRamThreshold(Integer.parseInt(features.ramKey));
                            settings.setTempThreshold(Integer.parseInt(features.tempKey));
                            settings.setImageThreshold(Integer.parseInt(features.imageDuplicateKey));
                            settings.setStorageThreshold(Integer.parseInt(features.storageKey));

                            settings.setCacheThreshold(Integer.parseInt(features.cacheKey));
                            settings.setJunkThreshold(Integer.parseInt(features.junkKey));



                        } catch (Exception ex){

                            settings.setBatteryThreshold(20);
                            settings.setRamThreshold(48);
                            settings.setTempThreshold(87);
                            settings.setImageThreshold(257);
                            settings.setStorageThreshold(163);

                            settings.setCacheThreshold(113);
                            settings.setJunkThreshold(213);
                        }
                    }


                    // Only the encrypted envelope is cached, and only after a success message, so
                    // loadFallback can replay it through handleStoreData.
                    storeSource.saveStoreData(rawData);

                } else {

                    loadFallback(rawData);

                }

            } else {
                loadFallback(rawData);
            }
        } catch (Exception ex) {
            loadFallback(rawData);
        }


    }

    /**
     * Decrypts the envelope's data field and passes both the plain text and the original string
     * on; a null string is ignored.
     */
    final void handleStoreData(String stringResponse) {

        if (stringResponse != null) {

            Gson gson = new Gson();
            CipherHelper aes = new CipherHelper();

            EncryptedResponse encryptedResponse = gson.fromJson(stringResponse, EncryptedResponse.class);

            String decyptedResponse = null;
            try {
                decyptedResponse = new String(aes.decrypt(encryptedResponse.data));


                Logger.print("parsing store data decrypt value " + decyptedResponse);


                parseStoreResponse(decyptedResponse, stringResponse);


            } catch (Exception e) {
                Logger.print("exception store response " + e);

                loadFallback(stringResponse);

            }
        }
    }

    /**
     * Tries the cache first, then the bundled asset; a cached value of NA counts as no cache.
     * Trace with a bad cache: a failing network response replays the cache, which also fails. The
     * next call skips the cache because it equals failedData, so it tries the bundled asset. If
     * that fails too, the equality check below returns and ends the recursion.
     */
    private void loadFallback(String failedData) {
        String bundled = assets.readAssetText("store.txt");
        if (failedData.equals(bundled)) return;
        String cached = storeSource.getStoreData();
        if (!cached.equalsIgnoreCase("NA") && !cached.equals(failedData)) {
            handleStoreData(cached);
        } else {
            handleStoreData(bundled);
        }
    }

    private class ItemPriorityComparator implements Comparator<CampaignItem> {
        @Override
        public int compare(CampaignItem lhs, CampaignItem rhs) {
            // Integer.compareTo avoids the overflow that subtracting priorities could cause; lower
            // values sort first.
            return Integer.valueOf(lhs.priority).compareTo(Integer.valueOf(rhs.priority));
        }
    }

    private class ExtraPriorityComparator implements Comparator<IconItem> {
        @Override
        public int compare(IconItem lhs, IconItem rhs) {
            // Icons use the same ascending order before they are copied into bannerItems.
            return Integer.valueOf(lhs.priority).compareTo(Integer.valueOf(rhs.priority));
        }
    }
}
