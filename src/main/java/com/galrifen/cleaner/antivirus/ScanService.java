/*
 * onCreate posts an ongoing notification and starts ScanTask. Its onPreExecute takes a partial
 * wake lock, loads the signature database into FileScanner once per process and sizes the work;
 * doInBackground walks the static apps list and then filePaths; onPostExecute writes the report,
 * starts ScanResultService and releases the lock. Both static lists must be filled before the
 * service is created. The counters and the results table are instance state shared by the task's
 * background step and its main-thread steps.
 */
package com.galrifen.cleaner.antivirus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bound service that scans each app's APK with FileScanner on a background task, reports
 * progress to registered Messenger clients, then saves a report and stops itself.
 */
public class ScanService extends Service {

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * Scan indexes 0 to apps.size() - 1 refer to these apps.
     */
    public static List<AppInfo> apps;
    /**
     * Files scanned after the apps; scan index apps.size() + k maps to entry k.
     */
    public static List<String> filePaths;

    private static boolean isRunning = false;

    private int totalCount;
    private int currentIndex;
    /**
     * infectedCount counts hits and is also the next free row of results.
     */
    private int infectedCount;

    /**
     * One row per hit: scan-list index, signature id, then 0 for an app or 1 for a file.
     * totalCount rows are enough even if every item matches.
     */
    private int[][] results;

    private NotificationManager notificationManager;


    /**
     * Guarded by its own monitor, since the handler adds and removes clients on the main thread
     * while notifyClients also runs on the background thread.
     */
    ArrayList<Messenger> clients = new ArrayList<Messenger>();
    int mValue = 0;

    /**
     * Binder returned by onBind; clients send what 1 with replyTo to register and what 2 to
     * unregister.
     */
    final Messenger mMessenger = new Messenger(new ScanMessageHandler());

    private void notifyClients(boolean finished) {

        synchronized (clients) {
        // Walks backwards so that removing a dead client at i does not skip the next one.
        for (int i = clients.size() - 1; i >= 0; i--) {
            try {
                Bundle bundle = new Bundle();

                bundle.putBoolean("c", finished);
                // Percent done, counting the current item. Example: index 1 of 5 items gives 2 *
                // 100 / 5 = 40.
                bundle.putInt("i", ((currentIndex + 1) * 100 / totalCount));
                bundle.putInt("in", infectedCount);

                if (currentIndex < apps.size()) {
                    bundle.putString("f", apps.get(currentIndex).getTitle());
                    bundle.putString("appIcon", apps.get(currentIndex).getPackageName());
                } else if (currentIndex >= apps.size()) {
                    // currentIndex + filePaths.size() - totalCount equals currentIndex -
                    // apps.size(). Example: with 3 apps and 2 files, index 4 gives file 1.
                    bundle.putString("f", filePaths.get((currentIndex + filePaths.size() - totalCount)));
                }
                bundle.putString("cnt", (currentIndex + 1) + " / " + totalCount);
                bundle.putBoolean("finished", finished);

                Message msg = Message.obtain(null, 4);
                msg.setData(bundle);
                clients.get(i).send(msg);

            } catch (RemoteException e) {

                // A RemoteException means the client's process is gone, so the client is dropped.
                clients.remove(i);
            }
        }
        }

    }

    class ScanMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    synchronized (clients) {
                        clients.add(msg.replyTo);
                    }
                    break;
                case 2:
                    synchronized (clients) {
                        clients.remove(msg.replyTo);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    class ScanTask extends AsyncTask<String, String, String> {

        private int matchResult;

        @Override
        protected void onPostExecute(String result) {
            // The loop leaves currentIndex at totalCount; stepping back makes it the last item, so
            // the final progress shows 100% and the report counts currentIndex + 1 items.
            currentIndex--;
            saveResults();
            notifyClients(true);
            if (infectedCount > 0) {
                openResultScreen(false);
            } else {
                openResultScreen(true);
            }
            wakeLock.release();
            stopSelf();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BleekVus");
            wakeLock.acquire();
            // The scan opens the signature database once per process and hands it to FileScanner.
            if (FileScanner.db == null) {
                SignatureDatabase db = new SignatureDatabase(ScanService.this);
                try {
                    db.createDatabase();
                } catch (IOException e) {
                    throw new Error("Unable to create database");
                }
                db.openDatabase();
                FileScanner.db = db;
                // The keys dex and elf select the pattern lists that scanContent and scanCrc use.
                FileScanner.contentSignatures = db.getSignatures("dex");
                FileScanner.crcSignatures = db.getSignatures("elf");
            }
            try {
                // Throws when either static list is null; the task is then cancelled, so the loop
                // in doInBackground never runs and AsyncTask calls onCancelled instead of
                // onPostExecute, which is why the cleanup happens here.
                totalCount = apps.size() + filePaths.size();
            } catch (Exception e) {
                System.out.println("<<<::Exception is here at_ScanService " + e);
                cancel(false);
                notificationManager.cancel(1);
                wakeLock.release();
                stopSelf();
                return;
            }
            currentIndex = 0;
            infectedCount = 0;

            results = new int[totalCount][3];
        }

        @Override
        protected String doInBackground(String... params) {

            // Stops early if the task is cancelled; clients hear about each item before it is
            // scanned.
            while (currentIndex < totalCount && !isCancelled()) {
                notifyClients(false);
                if (currentIndex < apps.size()) {
                    matchResult = FileScanner.scanArchive(apps.get(currentIndex).getSourceDir());
                    if (matchResult > 0) {
                        results[infectedCount][0] = currentIndex;
                        results[infectedCount][1] = matchResult;
                        results[infectedCount][2] = 0;
                        infectedCount++;
                    }
                } else if (currentIndex >= apps.size()) {
                    matchResult = FileScanner.scanArchive(filePaths.get((currentIndex + filePaths.size() - totalCount)));
                    if (matchResult > 0) {
                        // Stores the filePaths index rather than the scan index, so saveResults
                        // can look the path up directly.
                        results[infectedCount][0] = (currentIndex + filePaths.size() - totalCount);
                        results[infectedCount][1] = matchResult;
                        results[infectedCount][2] = 1;
                        infectedCount++;
                    }
                }
                currentIndex = currentIndex + 1;
            }

            return null;
        }
    }

    /**
     * Clears the scanning notification and hands the infected count to ScanResultService under the
     * key state.
     */
    private void openResultScreen(boolean clean) {
        notificationManager.cancel(1);

        Intent resultActivity = new Intent(this, ScanResultService.class);
        resultActivity.putExtra("state", infectedCount);
        startService(resultActivity);

    }

    @Override
    public IBinder onBind(Intent intent) {

        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        showScanNotification();

        new ScanTask().execute();
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }


    private void showScanNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        // Notification channels exist only from Android O; earlier builders take no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ScanResultService posts the result on.
            notificationManager.createNotificationChannel(new NotificationChannel("antivirus", getString(R.string.antivirus_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("antivirus");
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification brings MainActivity to the top; recent Android releases require
        // FLAG_IMMUTABLE or FLAG_MUTABLE on PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setAutoCancel(false);
        builder.setTicker("Alert!!!");
        builder.setContentTitle("Scanning");
        builder.setContentText("Looking for threats...");
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);
        builder.setSubText("");
        builder.setNumber(100);
        builder.build();

        // Id 1 is the notification that openResultScreen and the failure path in onPreExecute
        // cancel.
        notificationManager.notify(1, builder.getNotification());


    }

    public static boolean isRunning() {
        return isRunning;
    }

    /**
     * Opens a second database handle to look up signature names and turns each results row into a
     * report record: app rows use the package name and APK path, and file rows use the text after
     * the last slash plus the full path. It then appends a summary and closes both handles.
     */
    private void saveResults() {
        SignatureDatabase db = new SignatureDatabase(this);

        try {
            db.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            db.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        ScanReportWriter scanReportWriter = new ScanReportWriter(this);

        for (int i = 0; i < infectedCount; i++) {
            if (results[i][2] == 0) {
                String sigName = db.getSignatureName(results[i][1]);
                scanReportWriter.addRecord(new ScanResultRecord(sigName, apps.get(results[i][0]).getPackageName(), apps.get(results[i][0]).getVersionName(), 0, apps.get(results[i][0]).getSourceDir(), null, null));
            } else if (results[i][2] == 1) {
                String sigName = db.getSignatureName(results[i][1]);
                String fileName = filePaths.get(results[i][0]).substring((filePaths.get(results[i][0]).lastIndexOf("/")) + 1);
                scanReportWriter.addRecord(new ScanResultRecord(sigName, fileName, null, 1, filePaths.get(results[i][0]), null, null));
            }

        }
        Date currentDate = new Date();
        // currentIndex + 1 is the number of items walked, because onPostExecute stepped it back to
        // the last index.
        scanReportWriter.addSummary(currentIndex + 1, infectedCount, 0, "0", currentDate.toLocaleString());

        db.close();
        scanReportWriter.close();

    }


}
