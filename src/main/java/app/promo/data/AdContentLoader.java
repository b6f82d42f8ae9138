package app.promo.data;

import android.content.Context;

import com.galrifen.cleaner.store.response.EncryptedResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.Logger;
import app.config.values.ConfigValues;
import app.crypto.CipherHelper;
import app.fcm.DeviceRegistry;

/**
 * Reads the replies of the ad and engine servers and applies them. A reply counts as good when
 * its "message" is "success".
 */
public class AdContentLoader {

    public interface ContentCallback {
        void onCheckDone();
    }

    public interface AdContentCallback {
        void onContentLoaded(AdCreative adCreative);
    }

    public interface NotificationListener {
        void onNotificationParsed(String response);
    }

    private final Gson gson = new Gson();

    /**
     * Decrypts an ad server reply {"data": hex} into its creative. A reply that cannot be read
     * gives an empty creative, which the callbacks take as no ad.
     */
    public void loadContent(Context context, String response, AdContentCallback callback) {
        AdCreative creative;
        try {
            EncryptedResponse encrypted = gson.fromJson(response, EncryptedResponse.class);
            String json = new String(new CipherHelper().decrypt(encrypted.data), StandardCharsets.UTF_8);
            creative = gson.fromJson(json, AdCreative.class);
        } catch (Exception e) {
            Logger.print("in-house ad reply not readable " + e);
            creative = new AdCreative();
        }
        callback.onContentLoaded(creative);
    }

    /**
     * The version reply carries the update_key of the server's master config. When the saved
     * master config has the same key it is applied as it is; otherwise the callback asks for the
     * new one.
     */
    public void parseVersionResponse(Context context, String response, ContentCallback callback) {
        String saved = new ConfigStore(context).getMasterResponse();
        ConfigResponse version = gson.fromJson(response, ConfigResponse.class);
        if (!saved.equalsIgnoreCase(AppConfig.DEFAULT_KEY) && version.updateKey != null
                && version.updateKey.equals(gson.fromJson(saved, ConfigResponse.class).updateKey)) {
            parseMasterResponse(context, saved);
        } else {
            callback.onCheckDone();
        }
    }

    /**
     * Applies a good master config and saves it: its ads by slot, the more-features list and the
     * swipe interval.
     */
    public void parseMasterResponse(Context context, String response) {
        ConfigResponse master;
        String swipeInterval;
        try {
            master = gson.fromJson(response, ConfigResponse.class);
            swipeInterval = new JSONObject(response).optString("swipe_interval", ConfigValues.swipeInterval);
        } catch (JsonSyntaxException | JSONException e) {
            Logger.print("master config not readable " + e);
            return;
        }
        if (!isSuccess(master.message)) {
            return;
        }
        Map<String, List<AdItem>> providers = new HashMap<>();
        for (AdItem item : master.adsResponse) {
            if (!providers.containsKey(item.slot)) {
                providers.put(item.slot, new ArrayList<>());
            }
            providers.get(item.slot).add(item);
        }
        AppSettings.adProviders = providers;
        AppSettings.launchFullAdProviders = providers.containsKey("full_launch") ? providers.get("full_launch") : new ArrayList<>();
        AppSettings.exitFullAdProviders = providers.containsKey("full_exit") ? providers.get("full_exit") : new ArrayList<>();
        AdItemStore.getInstance().setItems(new ArrayList<>(master.moreFeatures));
        ConfigValues.swipeInterval = swipeInterval;
        new ConfigStore(context).setMasterResponse(response);
    }

    public void parseReferralResponse(Context context, String response) {
        new DeviceRegistry(context).setReferralRegistered(isSuccess(gson.fromJson(response, StatusResponse.class).message));
    }

    public void parseGcmResponse(Context context, String response) {
        new DeviceRegistry(context).setGcmRegistered(isSuccess(gson.fromJson(response, StatusResponse.class).message));
    }

    /**
     * Passes a good notification reply on as it is, and null for any other.
     */
    public void parseNotification(String response, NotificationListener listener) {
        StatusResponse status = gson.fromJson(response, StatusResponse.class);
        listener.onNotificationParsed(status != null && isSuccess(status.message) ? response : null);
    }

    private static boolean isSuccess(String message) {
        return "success".equalsIgnoreCase(message);
    }
}
