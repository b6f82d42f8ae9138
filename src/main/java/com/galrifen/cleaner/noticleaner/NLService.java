package com.galrifen.cleaner.noticleaner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galrifen.cleaner.R;

/**
 * The notification cleaner. While it is on, a clearable notification of an app that is not on the
 * keep list (apps_list) is stored in the notification_cleaner database and removed; the status
 * notification 9090 shows how many are stored and opens JunkNotificationsActivity. The screens send
 * "com.galrifen.android.NOTIFICATION_ACTION" with the command "add_existing" (clean what is shown
 * now) or "update_notification" (count again).
 */
public class NLService extends NotificationListenerService {
    private static final int STATUS_ID = 9090;
    private static final String CHANNEL_ID = "notification_cleaner";

    private NotificationDatabase db;
    private NotificationPreferences settings;
    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("add_existing".equals(intent.getStringExtra("command"))) {
                for (StatusBarNotification sbn : getActiveNotifications()) {
                    clean(sbn);
                }
            }
            updateStatusNotification();
        }
    };

    public static boolean hasNotificationAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        db = new NotificationDatabase(this);
        settings = new NotificationPreferences(this);
        IntentFilter filter = new IntentFilter("com.galrifen.android.NOTIFICATION_ACTION");
        // From Android 13 on, a receiver registered at run time says whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        // The first time access is granted the cleaner starts on, with the default keep list.
        if (!settings.isNotificationOnceEnabled()) {
            db.addDefaultApps();
            settings.setNotificationEnabled(true);
        }
        // ToolFragment waits for this to close the access settings and open NotificationCleanerActivity.
        sendBroadcast(new Intent("com.galrifen.settings.notification.action").setPackage(getPackageName()));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (clean(sbn)) {
            updateStatusNotification();
        }
    }

    /**
     * Stores and removes one notification. This app's own notifications (the status one among
     * them) are always left.
     */
    private boolean clean(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        if (!settings.isNotificationEnabled() || !sbn.isClearable() || packageName.equals(getPackageName())
                || db.getAppList().contains(packageName)) {
            return false;
        }
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        NotificationInfo info = new NotificationInfo();
        info.packageName = packageName;
        info.title = text(extras, Notification.EXTRA_TITLE);
        info.titleBig = text(extras, Notification.EXTRA_TITLE_BIG);
        info.text = text(extras, Notification.EXTRA_TEXT);
        info.subtext = text(extras, Notification.EXTRA_SUB_TEXT);
        info.infoText = text(extras, Notification.EXTRA_INFO_TEXT);
        info.summaryText = text(extras, Notification.EXTRA_SUMMARY_TEXT);
        info.bigText = text(extras, Notification.EXTRA_BIG_TEXT);
        info.ticker = notification.tickerText == null ? "" : notification.tickerText.toString();
        // The notification's own PendingIntent can't be stored (a Parcel holding a binder won't
        // marshall), so a tap replays the app's launch intent.
        Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            info.intent = ParcelUtils.marshallParcelable(launch);
        }
        info.time = String.valueOf(sbn.getPostTime());
        db.saveNotification(info);
        cancelNotification(sbn.getKey());
        return true;
    }

    private static String text(Bundle extras, String key) {
        CharSequence value = extras.getCharSequence(key);
        return value == null ? "" : value.toString();
    }

    private void updateStatusNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int count = db.getNotifications().size();
        if (count == 0) {
            manager.cancel(STATUS_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.noticlean_channel), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, STATUS_ID, new Intent(this, JunkNotificationsActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(STATUS_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.noti_app_icon)
                .setContentTitle(getString(R.string.noticlean_status_title, count))
                .setContentText(getString(R.string.noticlean_status_text))
                .setContentIntent(open)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build());
    }
}
