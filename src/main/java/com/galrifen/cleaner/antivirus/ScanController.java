package com.galrifen.cleaner.antivirus;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.galrifen.cleaner.activity.AntiVirusScanActivity;

import java.util.ArrayList;

/**
 * Starts a scan of the installed apps in ScanService, binds to it and shows the progress bundles it
 * sends (what 4) on the scan screen. Registers with what 1 and unregisters with what 2; closes the
 * screen when the scan has finished.
 */
public class ScanController extends Handler implements ServiceConnection {

    /**
     * The last progress shown, so a screen opened while a scan runs can show it at once.
     */
    private static Bundle lastProgress;

    private final ScanViewBinding views;
    private final AntiVirusScanActivity activity;
    private final Messenger messenger = new Messenger(this);
    private Messenger service;

    public ScanController(ScanViewBinding views, AntiVirusScanActivity activity) {
        super(Looper.getMainLooper());
        this.views = views;
        this.activity = activity;
    }

    /**
     * Hands the non-system apps to the scan, then starts the service and binds to it.
     */
    public void startScan() {
        ScanService.apps = new AppLister(activity).listInstalledApps(false);
        // This screen scans apps only.
        ScanService.filePaths = new ArrayList<String>();
        activity.startService(new Intent(activity, ScanService.class));
        attachToRunningScan();
    }

    /**
     * Binds without creating the service, so a finished scan is not started again.
     */
    public void attachToRunningScan() {
        activity.bindService(new Intent(activity, ScanService.class), this, 0);
    }

    public void restoreScanViews() {
        if (lastProgress != null) {
            show(lastProgress);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new Messenger(binder);
        send(1);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 4) {
            super.handleMessage(msg);
            return;
        }
        lastProgress = msg.getData();
        show(lastProgress);
        if (lastProgress.getBoolean("finished")) {
            lastProgress = null;
            send(2);
            activity.unbindService(this);
            activity.kill();
        }
    }

    private void send(int what) {
        Message msg = Message.obtain(null, what);
        msg.replyTo = messenger;
        try {
            service.send(msg);
        } catch (RemoteException e) {
            service = null;
        }
    }

    private void show(Bundle progress) {
        views.nameText.setText(progress.getString("f"));
        views.countText.setText(progress.getString("cnt"));
        if (views.threatsText != null) {
            views.threatsText.setText(String.valueOf(progress.getInt("in")));
        }
        try {
            views.iconImage.setImageDrawable(activity.getPackageManager().getApplicationIcon(progress.getString("appIcon")));
        } catch (PackageManager.NameNotFoundException e) {
            views.iconImage.setImageDrawable(null);
        }
    }
}
