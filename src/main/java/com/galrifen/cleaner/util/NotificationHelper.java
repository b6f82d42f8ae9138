package com.galrifen.cleaner.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galrifen.cleaner.mapper.MapperActivity;

/**
 * Posts the notification shown when a tool has finished (RAM boosted, photos cleaned, backup
 * done). Tapping it opens MapperActivity with click_type "deeplink" and the caller's key as
 * click_value, which MainActivity routes to that tool. Each new one replaces the last, which is
 * kept in the "result_notification" preferences so it can be hidden and shown again.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "cleaner_results";
    private static final int NOTIFICATION_ID = 7301;
    private static final String PREFS = "result_notification";

    public void showNotification(Context context, String key, String title, String text, boolean autoCancel) {
        context.getSharedPreferences(PREFS, 0).edit().putString("key", key)
                .putString("title", title).putString("text", text).putBoolean("auto_cancel", autoCancel).commit();
        post(context, key, title, text, autoCancel);
    }

    public void showDialog(Context context, String key, String title, String text, boolean autoCancel) {
        showNotification(context, key, title, text, autoCancel);
    }

    /**
     * Called once the user opens a tool: false removes the result notification, which is then out
     * of date; true posts the last one again. setNotificationState, updateNotification and
     * onFeatureOpened do the same.
     */
    public void setNotificationVisible(Context context, boolean visible) {
        SharedPreferences last = context.getSharedPreferences(PREFS, 0);
        if (!visible) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        } else if (last.contains("key")) {
            post(context, last.getString("key", null), last.getString("title", ""), last.getString("text", ""), last.getBoolean("auto_cancel", true));
        }
    }

    public void setNotificationState(Context context, boolean visible) {
        setNotificationVisible(context, visible);
    }

    public void updateNotification(Context context, boolean visible) {
        setNotificationVisible(context, visible);
    }

    public void onFeatureOpened(Context context, boolean visible) {
        setNotificationVisible(context, visible);
    }

    private void post(Context context, String key, String title, String text, boolean autoCancel) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From O on a notification needs a channel; creating an existing one again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Cleaning results", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MapperActivity.class).putExtra("click_type", "deeplink").putExtra("click_value", key);
        PendingIntent tap = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(autoCancel)
                .build());
    }
}
