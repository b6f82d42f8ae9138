/*
 * Handles the engine server's Firebase push traffic. A new token is stored in DeviceRegistry and
 * sent to the server; incoming messages are told apart only by their "type" data field. "master"
 * asks EngineHandler for the master config, and "notification" asks for the notification whose
 * "id" the message carries; any other type is ignored. The reply of the notification request is
 * expected to come back through handleNotification, which turns its JSON into a system
 * notification that opens MapperActivity.
 */
package com.galrifen.cleaner.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galrifen.cleaner.mapper.MapperActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.cyvabex.EngineHandler;
import app.fcm.DeviceRegistry;
import app.promo.data.AdContentLoader;
import app.promo.data.ConfigStore;

/**
 * Push messages of the engine server. A new token is registered with the server; a "master"
 * message fetches the master config anew, a "notification" message fetches the notification of
 * its "id" and shows it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The channel id under which all of these notifications are posted on Android O and later.
     */
    private static final String CHANNEL = "engine_messages";

    final AdContentLoader mHandler = new AdContentLoader();
    DeviceRegistry gcmPrefs;
    ConfigStore prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up in onCreate, which the service lifecycle runs before any token or message
        // callback that uses them.
        gcmPrefs = new DeviceRegistry(this);
        prefs = new ConfigStore(this);
    }

    @Override
    public void onNewToken(String token) {
        gcmPrefs.setToken(token);
        new EngineHandler(this).request(EngineHandler.GCM, "token", token, new GcmReceiverCallback(this));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String type = data.get("type");
        if ("master".equals(type)) {
            new EngineHandler(this).request(EngineHandler.MASTER, null, null, new MasterTokenCallback(this, getApplicationContext()));
        } else if ("notification".equals(type)) {
            // A message without "id" sends a null value for it.
            new EngineHandler(this).request(EngineHandler.NOTIFICATION, "id", data.get("id"), new NotificationResponseCallback(this));
        }
    }

    /**
     * Posts the notification reply's "title" and "body". A tap opens the app through MapperActivity
     * with the reply's "click_type" and "click_value".
     */
    void handleNotification(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Intent intent = new Intent(this, MapperActivity.class)
                    .putExtra("click_type", json.optString("click_type", "deeplink"))
                    .putExtra("click_value", json.optString("click_value", "gcm_applaunch"));
            // The notification id doubles as the request code, so notifications with different ids
            // keep separate PendingIntents, and FLAG_UPDATE_CURRENT puts the newest extras in one
            // that shares an id.
            PendingIntent tap = PendingIntent.getActivity(this, json.optInt("id", 1), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; creating one that already exists again leaves it
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // A reply carrying the same id as an earlier one replaces that notification instead of
            // adding a new one; without "id", both fall back to 1.
            manager.notify(json.optInt("id", 1), new NotificationCompat.Builder(this, CHANNEL)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(json.getString("title"))
                    .setContentText(json.optString("body"))
                    .setContentIntent(tap)
                    .setAutoCancel(true)
                    .build());
        } catch (JSONException e) {
            // A reply that is not JSON or has no "title" ends here, and nothing is posted.
            System.out.println("notification reply not readable " + e);
        }
    }
}
