package com.galrifen.cleaner.netblocker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrifen.cleaner.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * VPN sinkhole. The apps blocked on the current network (the "wifi" rules on an unmetered network,
 * the "other" rules otherwise) are routed into a VPN interface whose packets are read and dropped,
 * so they have no network at all. Every other app, and this one, is left out of the VPN. Commands
 * run one after another on a single worker thread, which alone touches the interface.
 */
public class ServiceSinkhole extends VpnService {
    private static final String TAG = "NetBlocker.Sinkhole";
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private ParcelFileDescriptor tun;
    private Thread reader;
    private boolean unmetered;
    private ConnectivityManager.NetworkCallback networkCallback;

    public static void start(String reason, Context context) {
        send(context, "start", reason);
    }

    // Rebuilds the VPN with the current rules while the blocker is enabled; does nothing when it is off.
    public static void reload(String reason, Context context, boolean interactive) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enabled", false))
            send(context, "reload", reason + (interactive ? " (interactive)" : ""));
    }

    // Closes the VPN. With vpnOnly the service keeps running, otherwise it is stopped too.
    public static void stop(String reason, Context context, boolean vpnOnly) {
        if (vpnOnly)
            send(context, "stop", reason);
        else {
            Log.i(TAG, "Stop reason=" + reason);
            context.stopService(new Intent(context, ServiceSinkhole.class));
        }
    }

    private static void send(Context context, String command, String reason) {
        context.startService(new Intent(context, ServiceSinkhole.class).putExtra("command", command).putExtra("reason", reason));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Moving between a metered and an unmetered network switches between the "wifi" and
        // "other" rules. This app is outside its own VPN, so its default network is the real one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    worker.execute(() -> {
                        if (tun != null && unmetered != isUnmetered())
                            buildVpn();
                    });
                }
            };
            connectivity().registerDefaultNetworkCallback(networkCallback);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a killed sticky service with no intent: the VPN is built again.
        String command = intent == null ? "start" : intent.getStringExtra("command");
        Log.i(TAG, "Command " + command + " reason=" + (intent == null ? "restart" : intent.getStringExtra("reason")));
        worker.execute("stop".equals(command) ? this::closeVpn : this::buildVpn);
        return START_STICKY;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private boolean isUnmetered() {
        return !connectivity().isActiveNetworkMetered();
    }

    /**
     * Establishes the VPN with the blocked apps routed in, then closes the previous interface, and
     * sends the number of blocked apps as "custom-message".
     */
    private void buildVpn() {
        unmetered = isUnmetered();
        Builder builder = new Builder()
                .setSession(getString(R.string.app_name))
                .addAddress("10.1.10.1", 32)
                .addAddress("fd00:1:fd00:1:fd00:1:fd00:1", 128)
                .addRoute("0.0.0.0", 0)
                .addRoute("::", 0);
        int blocked = 0;
        try {
            builder.addDisallowedApplication(getPackageName());
            for (Rule rule : Rule.getRules(true, this)) {
                if (rule.apply && (unmetered ? rule.wifi_blocked : rule.other_blocked)) {
                    blocked++;
                    continue;
                }
                try {
                    builder.addDisallowedApplication(rule.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(TAG, "Gone meanwhile: " + rule.packageName);
                }
            }
            ParcelFileDescriptor next = builder.establish();
            closeVpn();
            // Null when the user has not given (or has taken back) the VPN consent.
            if (next == null) {
                Log.w(TAG, "Not prepared");
                return;
            }
            tun = next;
            reader = new Thread(() -> drain(next), "sinkhole");
            reader.start();
            Log.i(TAG, "VPN up, blocked apps=" + blocked + " unmetered=" + unmetered);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("custom-message").putExtra("status", String.valueOf(blocked)));
        } catch (Exception e) {
            Log.e(TAG, "Building the VPN failed", e);
        }
    }

    /**
     * Reads and drops the blocked apps' packets until the interface is closed. The descriptor that
     * establish() returns is non-blocking, so a read with nothing waiting gives 0 and the thread
     * waits a little before the next one.
     */
    private static void drain(ParcelFileDescriptor fd) {
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        byte[] packet = new byte[32767];
        try {
            int length;
            while ((length = in.read(packet)) >= 0 && !Thread.currentThread().isInterrupted()) {
                if (length == 0)
                    Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            Log.i(TAG, "Reader done: " + e);
        }
    }

    private void closeVpn() {
        if (tun != null) {
            try {
                tun.close();
            } catch (IOException e) {
                Log.w(TAG, "Close: " + e);
            }
            reader.interrupt();
            tun = null;
        }
    }

    // Another VPN took over or the user turned this one off in the settings: the blocker is off.
    @Override
    public void onRevoke() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("enabled", false).apply();
        new AppSharedPreferences(this).setServiceSwitch(false);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (networkCallback != null)
            connectivity().unregisterNetworkCallback(networkCallback);
        worker.execute(this::closeVpn);
        worker.shutdown();
        super.onDestroy();
    }
}
