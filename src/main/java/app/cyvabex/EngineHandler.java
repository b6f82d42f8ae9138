package app.cyvabex;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galrifen.cleaner.server.HttpClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import app.fcm.DeviceRegistry;
import app.promo.data.AdContentLoader;
import app.promo.data.AppConfig;
import app.promo.data.ConfigStore;
import app.promo.data.DeviceInfo;
import app.response.AdResponseListener;
import app.utils.device.DeviceUtils;

/**
 * Talks to the engine server: install referrer, version and master config, push token, and the
 * push topic of the app's version. The listeners hand each reply back through its fields.
 */
public class EngineHandler {

    public static final int REFERRAL = 1, VERSION = 2, MASTER = 3, GCM = 4, NOTIFICATION = 5;
    private static final String[] SERVICES = {"", "referral", "version", "master", "gcm", "notification"};

    final Context mContext;
    final AdContentLoader mHandler = new AdContentLoader();
    final DeviceRegistry preference;
    final ConfigStore cachePreference;
    final AppConfig defaultPreference;
    InstallReferrerClient referrerClient;

    public EngineHandler(Context context) {
        mContext = context.getApplicationContext();
        preference = new DeviceRegistry(mContext);
        cachePreference = new ConfigStore(mContext);
        defaultPreference = new AppConfig(mContext);
    }

    /**
     * Reads the install referrer until the server has it, asks for the version (and through it the
     * master config), registers a known push token not yet registered, and follows the version
     * topic.
     */
    void start() {
        if (preference.getUniqueId().equalsIgnoreCase("NA")) {
            preference.setUniqueId(DeviceUtils.generateUniqueId());
        }
        if (!preference.getReferrerState()) {
            referrerClient = InstallReferrerClient.newBuilder(mContext).build();
            referrerClient.startConnection(new InstallReferrerListener(this));
        }
        request(VERSION, null, null, new VersionResponseListener(this));
        if (!preference.isGcmRegistered() && !preference.getToken().equals("NA")) {
            request(GCM, "token", preference.getToken(), new GcmResponseListener(this));
        }
        createTopics();
    }

    void doReferralRequest() {
        request(REFERRAL, "referrer", preference.getStoredReferrer(), new ReferralResponseListener(this));
    }

    void doMasterRequest() {
        request(MASTER, null, null, new MasterResponseListener(this));
    }

    /**
     * Posts this device's info and unique id, plus the value under name when one is given, to the
     * service of the type. The reply or the failure goes to the listener with the type.
     */
    public void request(int type, String name, String value, AdResponseListener listener) {
        try {
            JSONObject body = new JSONObject(new Gson().toJson(new DeviceInfo(mContext, SERVICES[type])));
            body.put("unique_id", preference.getUniqueId());
            if (name != null) {
                body.put(name, value);
            }
            HttpClient.queue(mContext).add(new JsonObjectRequest(AppConfig.engineUrl("adservice/" + SERVICES[type]), body,
                    response -> listener.onSuccess(response, type, false),
                    error -> listener.onError(String.valueOf(error), type)));
        } catch (JSONException e) {
            listener.onError(String.valueOf(e), type);
        }
    }

    /** Leaves the topic of an earlier app version and joins the one of this version. */
    private void createTopics() {
        String topic = AppConfig.APP_ID + "_" + DeviceUtils.getVersion(mContext);
        String old = preference.getTopic();
        if (!old.equals(topic)) {
            if (!old.equals("NA")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(old).addOnCompleteListener(new UnsubscribeTopicListener(this, old));
            }
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            preference.setTopic(topic);
        }
    }
}
