/*
 * Service that, when started with SERVICE_ACTION set to SERVICE_ACTION_CHECK, opens the usage
 * access settings screen. It then polls every CHECK_INTERVAL milliseconds on the main-thread
 * Handler until usage access is granted. Starts without that action do nothing beyond keeping the
 * service alive. START_STICKY and the restart in onDestroy both aim to keep it running.
 */
package com.galrifen.cleaner.netblocker;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.galrifen.cleaner.appusages.UsageAccessChecker;

public class MonitorService extends Service {
    public static final String SERVICE_ACTION = "service_action";
    public static final String SERVICE_ACTION_CHECK = "service_action_check";
    /**
     * Polling period in milliseconds.
     */
    static final long CHECK_INTERVAL = 400;
    private Handler mHandler = new Handler();
    private Context mContext;
    private UsageAccessChecker mManager;
    /**
     * Reschedules itself while access is missing; once granted, removeCallbacks clears any pending
     * copy so the loop ends.
     */
    private Runnable mRepeatCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!mManager.hasUsageAccess(mContext)) {
                mHandler.postDelayed(mRepeatCheckTask, CHECK_INTERVAL);
            } else {
                mHandler.removeCallbacks(mRepeatCheckTask);
            }
        }
    };
    private int ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means no client can bind.
        return null;
    }

    private void startIntervalCheck() {
        boolean ok = false;
        try {
            // Throws ActivityNotFoundException when no settings screen can be shown; then ok stays
            // false and polling never starts.
            mManager.openUsageAccessSettings(mContext);
            ok = true;
        } catch (ActivityNotFoundException e) {

        }
        if (ok) {
            mHandler.post(mRepeatCheckTask);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mManager = new UsageAccessChecker();
    }

    @Override
    public void onDestroy() {
        // Polling stops before the restart so no stale callback keeps running.
        mHandler.removeCallbacks(mRepeatCheckTask);
        // Restart the service when it is destroyed
        try {
            Intent i = new Intent(mContext, MonitorService.class);
            // The service starts itself again from onDestroy; any failure is only printed.
            startService(i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system recreates a sticky service, so no check starts then.
        if (intent != null) {
            final String intentAction = intent.getStringExtra(SERVICE_ACTION);
            if (!TextUtils.isEmpty(intentAction)) {
                switch (intentAction) {
                    case SERVICE_ACTION_CHECK:
                        startIntervalCheck();
                        break;
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }
}
