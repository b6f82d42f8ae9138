/*
 * Each start opens AntiVirusFinishActivity in a new task and creates the notification channel on
 * Android 8 and later. It then posts a notification whose tap reopens the same screen, and stops
 * itself.
 */
package com.galrifen.cleaner.antivirus;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.AntiVirusFinishActivity;

/**
 * Started by ScanService when a scan ends, with the number of threats found in the "state" extra:
 * opens the finish screen and posts a notification with the result.
 */
public class ScanResultService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra counts as 0, which gives the clean text.
        int threats = intent.getIntExtra("state", 0);
        Intent finish = new Intent(this, AntiVirusFinishActivity.class);
        // Needed because the activity is started from a service, not from an activity.
        finish.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(finish);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does no harm, so this runs on every start.
            manager.createNotificationChannel(new NotificationChannel("antivirus", getString(R.string.antivirus_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // For example, state 3 gives the threats string formatted with 3.
        String text = threats > 0 ? getString(R.string.antivirus_result_threats, threats) : getString(R.string.antivirus_result_clean);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "antivirus")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.antivirus_result_title))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, finish, PendingIntent.FLAG_IMMUTABLE));
        // Id 2, beside the scan's own ongoing notification (id 1).
        manager.notify(2, builder.build());

        // Stops only if no later start has arrived. START_NOT_STICKY keeps the system from
        // restarting the service without a new start.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
