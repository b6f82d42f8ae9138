/*
 * Single shared holder of campaign data. init stores the Activity, resets the item, icon and
 * notice lists and immediately requests the campaign feed; the reply comes back through
 * CampaignResponseListener into handleResponse, which decrypts it and passes the plaintext to
 * parseCampaign. Parsing sorts items by priority, splits them into top and other lists, fills the
 * icon and notice lists, stores feature thresholds in AppSettings and saves the encrypted reply.
 * Failures go to handleFallback, which retries with the saved reply and then with the bundled
 * value.txt asset.
 */
package com.galrifen.cleaner.server.campaign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

import app.Logger;
import app.crypto.CipherHelper;
import app.promo.data.ConfigStore;

import com.google.gson.Gson;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.server.BannerLoader;
import com.galrifen.cleaner.server.campaign2.ConfigResponse;
import com.galrifen.cleaner.server.campaign2.CampaignItem;
import com.galrifen.cleaner.server.campaign2.DataResponse;
import com.galrifen.cleaner.server.campaign2.FeatureFlags;
import com.galrifen.cleaner.server.campaign2.IconItem;
import com.galrifen.cleaner.server.campaign2.PageConfig;
import com.galrifen.cleaner.server.device.DataPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CampaignManager {

    CampaignHelper assetHelper;
    private CampaignCallback callback;
    private Activity mContext;
    /**
     * Filled only by parseCampaign; init replaces them with empty lists before each request.
     */
    private ArrayList<CampaignItem> topItems, otherItems;

    private ArrayList<IconItem> bannerList;
    ConfigStore configStore;
    private ArrayList<PageConfig> noticeList;

    private int screenHeight, screenWidth;
    private ConfigResponse campaignResponse;
    private FeatureFlags features;

    private AppSettings preferences;

    /**
     * Created when the class loads, but init must run before the other methods, since the helper,
     * settings, store and lists stay null until then.
     */
    private static CampaignManager ourInstance = new CampaignManager();

    public static synchronized CampaignManager getInstance() {
        return ourInstance;
    }

    private CampaignManager(){

    }

    private void requestCampaign() {
        DataPayload payload = new DataPayload();
        // Request code 11 comes back with the reply; the payload object is what the client sends.
        new BannerLoader(mContext,new CampaignResponseListener(this),11).sendRequest(payload);

    }


    /**
     * value is the decrypted JSON; encrypted_value is the raw reply, kept so it can be saved on
     * success or used to choose a fallback on failure.
     */
    private void parseCampaign(String value, final String encrypted_value){
        Gson gson = new Gson();
        try {
            if (value!=null){
                campaignResponse =  gson.fromJson(value,ConfigResponse.class);
                // Only a message of success, in any letter case, is accepted; anything else goes
                // to the fallback.
                if (campaignResponse !=null && campaignResponse.message.equalsIgnoreCase("success")){
                    if (campaignResponse.response!=null&& campaignResponse.response.size()>0){
                        // Ascending numeric priority, e.g. priority 2 sorts before 10; this same
                        // sorted list is what getAllItems returns.
                        Collections.sort(campaignResponse.response,new ItemComparator());
                        for (CampaignItem item :campaignResponse.response){
                            if (item.isLarge){
                                if (topItems!=null)
                                topItems.add(item);
                            }else {
                                if (!item.isLarge)
                                if (otherItems!=null)
                                otherItems.add(item);
                            }
                        }

                        // The callbacks fire only when the response list is non-empty, and they
                        // receive the very lists this manager keeps.
                        if (callback!=null)
                        callback.onTopItems(topItems);
                        if (callback!=null)
                        callback.onOtherItems(otherItems);

                    }

                    if (campaignResponse.icons!=null &&campaignResponse.icons.size()>0){

                        Collections.sort(campaignResponse.icons,new BannerComparator());
                        for (IconItem bannerItem :campaignResponse.icons){

                            if (bannerList!=null)
                                bannerList.add(bannerItem);


                        }

                    }


                    if (campaignResponse.pageConfigs!=null&&campaignResponse.pageConfigs.size()>0){

                        for (PageConfig bannerItem :campaignResponse.pageConfigs){

                            if (noticeList!=null)
                                noticeList.add(bannerItem);


                        }
                    }


                    if (campaignResponse.features!=null){
                        try {
                            features = campaignResponse.features;
                            // Each threshold string is parsed to an int; if any one fails, the
                            // catch overwrites all seven with fixed defaults, including those
                            // already set.
                            preferences.setBatteryThreshold(Integer.parseInt(features.batteryKey));
                            preferences.setRamThreshold(Integer.parseInt(features.ramKey));
                            preferences.setTempThreshold(Integer.parseInt(features.tempKey));
                            preferences.setImageThreshold(Integer.parseInt(features.imageDuplicateKey));
                            preferences.setStorageThreshold(Integer.parseInt(features.storageKey));
                            preferences.setCacheThreshold(Integer.parseInt(features.cacheKey));
                            preferences.setJunkThreshold(Integer.parseInt(features.junkKey));

                        }catch (Exception e){
                            preferences.setBatteryThreshold(20);
                            preferences.setRamThreshold(48);
                            preferences.setTempThreshold(87);
                            preferences.setImageThreshold(237);
                            preferences.setStorageThreshold(165);
                            preferences.setCacheThreshold(113);
                            preferences.setJunkThreshold(213);

                        }
                    }

                    // The raw encrypted reply is saved only after a success message, so a later
                    // fallback replays the last accepted feed.
                    configStore.save(encrypted_value);
                }else {
                    handleFallback(encrypted_value);

                }
            }else {
                handleFallback(encrypted_value);

            }
        }catch (Exception e){
            handleFallback(encrypted_value);



        }



    }




    // Decrypts the payload's data field and parses it; on failure falls back to the stored or bundled config.
    final void handleResponse(final String value){

        if (value!=null) {
            Gson gson = new Gson();
            CipherHelper cipherHelper = new CipherHelper();

            // Expects a JSON object whose data field holds the ciphertext; the decrypted bytes
            // become a String in the platform default charset.
            DataResponse response = gson.fromJson(value,DataResponse.class);
            try {
                String v = new String(cipherHelper.decrypt(response.data));
                Logger.print("parsing campaign data decrypt value "+v);
                parseCampaign(v,value);
            }catch (Exception e){
                Logger.print("exception campaign response "+e);

                // The same raw value is passed on, so handleFallback can avoid trying it again.
                handleFallback(value);

            }
        }
    }

    /**
     * Trace: a live reply fails, so the saved fallback is tried if it is not NA and differs; if
     * that fails, failedValue equals the fallback, so the asset is tried; if the asset fails, the
     * early return ends the chain instead of retrying forever.
     */
    private void handleFallback(String failedValue){
        String asset = assetHelper.readAsset("value.txt");
        if (failedValue != null && failedValue.equals(asset)) return;
        String fallback = configStore.getFallback();
        if (!fallback.equalsIgnoreCase("NA") && !fallback.equals(failedValue)){
            handleResponse(fallback);
        }else {
            handleResponse(asset);
        }
    }

    /**
     * The full sorted list, top and other items together, or null before any parse.
     */
    public List<CampaignItem> getAllItems(){
        if (campaignResponse!=null&&campaignResponse.response!=null){
            return campaignResponse.response;
        }
        return null;
    }

    /**
     * Null both before parsing and when no large items came back.
     */
    public ArrayList<CampaignItem> getTopItems() {
        if (topItems!=null&&topItems.size()>0)
        return topItems;
        return null;
    }



    public ArrayList<PageConfig> getNotices(){
        if (noticeList!=null && noticeList.size()>0){
            return noticeList;
        }
        return null;
    }

    /**
     * Unlike getTopItems, this returns the list even when empty, and null only before init.
     */
    public ArrayList<CampaignItem> getOtherItems() {
        return otherItems;
    }

    /**
     * context must be an Activity, since it is cast to reach the window manager. Each call clears
     * the lists and sends a new request.
     */
    public void init(Context context, CampaignCallback campaignCallback){
        assetHelper = new CampaignHelper(context);
        mContext = (Activity) context;
        preferences = new AppSettings(context);
        this.callback = campaignCallback;
        features = new FeatureFlags();
        topItems = new ArrayList<>();

        bannerList = new ArrayList<>();
        otherItems = new ArrayList<>();
        noticeList = new ArrayList<>();

        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        System.out.println("ding check  "+assetHelper.readAsset("value.txt"));
        System.out.println("check for logs 03");
        configStore = new ConfigStore(mContext);
        requestCampaign();
    }


    /**
     * Both comparators order by the integer value of priority, lowest first.
     */
    private class BannerComparator implements Comparator<IconItem> {

        @Override
        public int compare(IconItem firstItem, IconItem secondItem) {
            Integer n1 = Integer.valueOf(firstItem.priority);
            Integer n2 = Integer.valueOf(secondItem.priority);

            return n1.compareTo(n2);
        }
    }

    private class ItemComparator implements Comparator<CampaignItem> {

        @Override
        public int compare(CampaignItem firstItem, CampaignItem secondItem) {
            Integer n1 = Integer.valueOf(firstItem.priority);
            Integer n2 = Integer.valueOf(secondItem.priority);

            return n1.compareTo(n2);
        }
    }
}
