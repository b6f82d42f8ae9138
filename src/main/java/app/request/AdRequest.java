package app.request;

import android.content.Context;
import android.net.Uri;

import com.galrifen.cleaner.store.ResponseCallback;
import com.galrifen.cleaner.store.StoreApiClient;
import com.galrifen.cleaner.store.request.EncryptedRequest;
import com.google.gson.Gson;

import app.crypto.CipherHelper;
import app.promo.data.AppConfig;
import app.promo.data.DeviceInfo;

/**
 * Asks the ad server for the in-house ad under one key. The body carries this device's info,
 * encrypted; the reply goes to the listener with the request code.
 */
public class AdRequest {

    public static final String appId = AppConfig.APP_ID;

    private final Context context;
    private final ResponseCallback listener;
    private final int requestCode;
    private String adKey;
    private String type = "banner";

    public AdRequest(Context context, ResponseCallback listener, int requestCode) {
        this.context = context;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    /** The kind of ad asked for, "banner" unless set. */
    public void setType(String type) {
        this.type = type;
    }

    public void execute(EncryptedRequest request) {
        try {
            request.data = CipherHelper.bytesToHex(new CipherHelper().encrypt(new Gson().toJson(new DeviceInfo(context, type))));
        } catch (Exception e) {
            listener.onFailure(String.valueOf(e), requestCode);
            return;
        }
        String url = AppConfig.engineUrl("adservice/inhouse") + "&ad_key=" + Uri.encode(adKey);
        new StoreApiClient(context, listener).sendRequest(url, request, requestCode);
    }
}
