/*
 * Runs the screen where a user switches per-app network blocking on and off and sees the app list
 * and blocked count. The enable switch writes the "enabled" preference, checks the always-on VPN
 * settings and gets VPN consent through VpnService.prepare, either at once or through a dialog
 * whose button launches the consent screen. onActivityResult then starts ServiceSinkhole and
 * chains the battery and data-saver prompts. Preference changes come back through
 * onSharedPreferenceChanged, which keeps the switch in step and reloads the list. The list appears
 * only once usage access and the phone state permission are in place; onCreate, onResume and the
 * apply button all check this.
 */
package com.galrifen.cleaner.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.adapter.NetBlockerAdapter;
import com.galrifen.cleaner.appusages.UsageAccess;
import com.galrifen.cleaner.netblocker.AppSharedPreferences;
import com.galrifen.cleaner.netblocker.Rule;
import com.galrifen.cleaner.netblocker.ServiceSinkhole;
import com.galrifen.cleaner.netblocker.Util;
import com.galrifen.cleaner.util.AnalyticsLogger;

public class NetBlockerActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Request code shared with VpnStartListener and VpnStartFallbackListener. Results under it
     * reach the VPN branch of onActivityResult, which the switch listener also calls directly with
     * it when consent already exists.
     */
    static final int REQUEST_VPN = 1;
    /**
     * Request code whose result only builds and logs an export target URI in onActivityResult.
     */
    private static final int REQUEST_LOGCAT = 3;
    /**
     * Request code sent with the combined phone state and Wi-Fi state permission request.
     */
    private static final int REQUEST_PHONE_STATE = 171;

    /**
     * Set true in onCreate; the VPN start listeners launch the consent screen only while it is
     * true.
     */
    boolean running = false;
    /**
     * Default shared preferences, holding "enabled", "filter", "nodata", "nodoze" and the display
     * keys watched by onSharedPreferenceChanged.
     */
    SharedPreferences prefs;
    AppSharedPreferences appPrefs;
    Switch enableSwitch;
    /**
     * Holds whichever battery or data-saver prompt is showing; each prompt's dismiss listener sets
     * it back to null.
     */
    private AlertDialog promptDialog = null;
    /**
     * Takes "custom-message" local broadcasts that carry the blocked count; registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver statusReceiver = new StatusReceiver(this);
    /**
     * Registered for "unblock_message" local broadcasts in onCreate.
     */
    private BroadcastReceiver unblockReceiver = new VpnPrepareReceiver(this);
    /**
     * Registered for package added and removed broadcasts in onCreate.
     */
    private BroadcastReceiver packageChangedReceiver = new NetBlockerReceiver(this);
    TextView blockedCountText;
    private RelativeLayout permissionLayout, blockerLayout;
    /**
     * Set once the phone state permission has been asked for: the request pauses the screen, and
     * onResume must not ask again after a denial.
     */
    private boolean phoneStateRequested = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netblocker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The preferences, adapter and views must be assigned before the switch and refresh
        // listeners below are attached, because those listeners read them when they run.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        running = true;
        permissionLayout = findViewById(R.id.permission_layout);
        blockerLayout = findViewById(R.id.rl_netBlocker);
        appPrefs = new AppSharedPreferences(this);
        blockedCountText = findViewById(R.id.txt_blocked_count);
        RecyclerView recyclerView = findViewById(R.id.rv_netblocker);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new NetBlockerAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        Button btnApplyPermission = findViewById(R.id.btn_apply_permission);

        // Local broadcasts reach only receivers in this process; both registrations are undone in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter("custom-message"));
        LocalBroadcastManager.getInstance(this).registerReceiver(unblockReceiver, new IntentFilter("unblock_message"));


        enableSwitch = (Switch) findViewById(R.id.swEnabled);
        // The first count comes from the stored Wi-Fi blocked set, until a status broadcast or a
        // pull to refresh replaces it.
        blockedCountText.setText("Apps blocked: " + appPrefs.getWifiBlockedSize());
        boolean enabled = prefs.getBoolean("enabled", false);
        boolean initialized = prefs.getBoolean("initialized", false);
        // The switch is set before its listener is attached, so restoring the saved state does not
        // run the enable logic or start a consent request.
        enableSwitch.setChecked(enabled);
        enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.i("NetGuard.Main", "Switch=" + isChecked);
            // The preference is written before any check. If a check below fails, the switch is
            // set back off after this call (a setChecked from inside the listener would not call
            // it again), so the listener runs again and writes false back.
            prefs.edit().putBoolean("enabled", isChecked).apply();
            appPrefs.setServiceSwitch(isChecked);
            if (isChecked) {
                AnalyticsLogger.logEvent2(NetBlockerActivity.this, "AN_FIREBASE_NET_BLOCKER__Main_Services_On");
                try {
                    // Names the package set as the always-on VPN, if any. Android runs only one
                    // VPN at a time, so another app in that slot means this one cannot start.
                    String alwaysOnVpn = Settings.Secure.getString(getContentResolver(), "always_on_vpn_app");
                    Log.i("NetGuard.Main", "Always-on=" + alwaysOnVpn);

                    boolean vpnAvailable = true;
                    // An empty value means there is no always-on VPN, and consent goes ahead. A
                    // different package blocks enabling. This package itself is allowed unless
                    // filtering is on and lockdown mode is set.
                    if (!TextUtils.isEmpty(alwaysOnVpn))
                        if (!getPackageName().equals(alwaysOnVpn)) {
                            vpnAvailable = false;
                            // When the posted uncheck runs the listener with false, the else
                            // branch stops the service and resets the adapter's blocked entries.
                            enableSwitch.post(() -> enableSwitch.setChecked(false));
                            Toast.makeText(this, R.string.msg_always_on, Toast.LENGTH_LONG).show();
                        } else {
                            if (prefs.getBoolean("filter", false)) {
                                // Read only when the "filter" preference is on; a non-zero value
                                // refuses enabling.
                                int lockdown = Settings.Secure.getInt(getContentResolver(), "always_on_vpn_lockdown", 0);
                                Log.i("NetGuard.Main", "Lockdown=" + lockdown);
                                if (lockdown != 0) {
                                    vpnAvailable = false;
                                    enableSwitch.post(() -> enableSwitch.setChecked(false));
                                    Toast.makeText(this, R.string.msg_always_on_lockdown, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    if (vpnAvailable) {
                        // Returns null when this app already holds VPN consent, and otherwise the
                        // intent for the system consent screen.
                        Intent prepare = VpnService.prepare(this);
                        if (prepare == null) {
                            Log.i("NetGuard.Main", "Prepare done");
                            // With consent already given, the result path runs directly as if the
                            // consent screen had returned OK, so the service starts without any
                            // dialog.
                            onActivityResult(REQUEST_VPN, RESULT_OK, null);
                        } else {
                            // Show dialog
                            LayoutInflater inflater = LayoutInflater.from(this);
                            View view = inflater.inflate(R.layout.vpn, null, false);
                            // Not cancelable, so back and outside touches do not close it. Its
                            // positive button hands the prepare intent to VpnStartListener, which
                            // opens the consent screen under REQUEST_VPN.
                            vpnDialog = new AlertDialog.Builder(this)
                                    .setView(view)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.yes, new VpnStartListener(this, prepare))
                                    .setOnDismissListener(new ClearDialogListener(this))
                                    .create();
                            vpnDialog.show();
                        }
                    }
                } catch (Throwable ex) {
                    Log.e("NetGuard.Main", ex.toString() + "\n" + Log.getStackTraceString(ex));
                    // Writing false fires onSharedPreferenceChanged, which sees the switch still
                    // checked and turns it off to match.
                    prefs.edit().putBoolean("enabled", false).apply();
                }
            } else {
                AnalyticsLogger.logEvent2(NetBlockerActivity.this, "AN_FIREBASE_NET_BLOCKER__Main_Services_Off");
                // Turning off stops the service first, then has the adapter reset its blocked
                // entries.
                ServiceSinkhole.stop("switch off", this, false);
                adapter.resetAllBlocked();
            }
        });
        // An "Approve" extra skips this step. Otherwise the service is started or stopped to match
        // the saved "enabled" value each time the screen is created.
        if (!getIntent().hasExtra("Approve")) {
            if (enabled)
                ServiceSinkhole.start("UI", this);
            else
                ServiceSinkhole.stop("UI", this, false);
        }
        TypedValue tv = new TypedValue();
        // Resolves the theme's primary color so the refresh spinner's background can use it.
        getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);

        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE, Color.WHITE); // indeterminate
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(tv.data); // background
        // Pull to refresh clears the rule cache, reloads the service, reloads the list in the
        // background and rereads the blocked count, in that order.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Rule.clearCache(NetBlockerActivity.this);
            ServiceSinkhole.reload("pull", NetBlockerActivity.this, false);
            NetBlockerActivity.this.refreshApps(null);
            System.out.println("ActivityMain.onRefresh");
            blockedCountText.setText("Apps blocked: " + appPrefs.getWifiBlockedSize());
        });

        // Registered after the switch exists, because a change to "enabled" calls back into
        // enableSwitch.
        prefs.registerOnSharedPreferenceChangeListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageChangedReceiver, intentFilter);

        btnApplyPermission.setOnClickListener(v -> applyPermission());

        LinearLayout linearLayout = findViewById(R.id.adsBanner);
        linearLayout.addView(AdsManager.getInstance().getBannerView(this));

        // Decides whether the permission panel or the blocker list is shown; onResume repeats this
        // each time the screen returns.
        permissions();
    }

    @Override
    protected void onDestroy() {
        // Undoes each of the four registrations made in onCreate before the activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unblockReceiver);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(packageChangedReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the count and rechecks permissions, so coming back from the usage access
        // settings or the permission dialog shows the list.
        blockedCountText.setText("Apps blocked: " + appPrefs.getWifiBlockedSize());
        permissions();
    }

    SwipeRefreshLayout swipeRefreshLayout;
    NetBlockerAdapter adapter;
    AlertDialog vpnDialog;

    /**
     * Loads the list's rules in a RuleLoadTask on the shared thread pool, so the load does not
     * queue behind other AsyncTasks on the default serial executor.
     */
    final void refreshApps(final String query) {
        Log.i("NetGuard.Main", "Update search=" + query);

        @SuppressLint("StaticFieldLeak") RuleLoadTask ruleLoadTask = new RuleLoadTask(this);
        ruleLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Offers to exempt this app from background data restrictions. It shows only on Android 7.0
     * and later, while data saver is active, when some settings screen handles the intent, and
     * when "nodata" is not set.
     */
    private void showDataSavingPrompt() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return;
        // The package: URI points the settings screen at this app.
        final Intent ignoreIntent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, Uri.parse("package:" + getPackageName()));
        if (Util.dataSaving(this) && getPackageManager().resolveActivity(ignoreIntent, 0) != null)
            try {
                SharedPreferences ignore_prefs = PreferenceManager.getDefaultSharedPreferences(this);
                final boolean dontAsk = ignore_prefs.getBoolean("nodata", false);
                if (!dontAsk) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.datasaving, null, false);
                    final CheckBox cbDontAsk = view.findViewById(R.id.cbDontAsk);
                    // Both buttons store the checkbox into "nodata", so a checked box stops later
                    // prompts. Closing by back or an outside touch stores nothing, so the prompt
                    // comes back next time.
                    promptDialog = new AlertDialog.Builder(this)
                            .setView(view)
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                ignore_prefs.edit().putBoolean("nodata", cbDontAsk.isChecked()).apply();
                                startActivity(ignoreIntent);
                            })
                            .setNegativeButton(android.R.string.no, (dialog, which) -> ignore_prefs.edit().putBoolean("nodata", cbDontAsk.isChecked()).apply())
                            .setOnDismissListener(dialog -> promptDialog = null)
                            .create();
                    promptDialog.show();
                }
            } catch (Throwable ex) {
                Log.e("NetGuard.Main", ex + "\n" + ex.getStackTrace());
            }
    }

    private boolean hasPhoneStatePermission() {
        // Below Android 6.0 permissions are granted at install, so the check passes without
        // asking.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * With usage access, the list replaces the permission panel, and then either the phone state
     * permission is requested or the list is loaded. Without usage access, the panel stays.
     * Because onResume calls this too, a permission granted in the dialog loads the list on the
     * next resume.
     */
    private void permissions() {
        Log.d("BlockerFragment", "Test permissions..." + hasPhoneStatePermission() + "  " + UsageAccess.hasUsageAccess());
        if (UsageAccess.hasUsageAccess()) {
            permissionLayout.setVisibility(View.GONE);
            blockerLayout.setVisibility(View.VISIBLE);
            if (!hasPhoneStatePermission()) {
                if (!phoneStateRequested)
                    requestPhoneStatePermission();
            } else
                refreshApps(null);
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            blockerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handler for the apply button. Unlike permissions(), it asks for phone state even after an
     * earlier request. Without usage access it opens the usage access settings, and onResume
     * rechecks on return.
     */
    private void applyPermission() {
        if (UsageAccess.hasUsageAccess()) {
            permissionLayout.setVisibility(View.GONE);
            blockerLayout.setVisibility(View.VISIBLE);
            if (!hasPhoneStatePermission())
                requestPhoneStatePermission();
            else
                refreshApps(null);
        } else {
            UsageAccess.openUsageAccessSettings();
            permissionLayout.setVisibility(View.VISIBLE);
            blockerLayout.setVisibility(View.GONE);
        }
    }

    private void requestPhoneStatePermission() {
        Log.d("BlockerFragment", "Test permissions.3333.." + hasPhoneStatePermission() + "  " + UsageAccess.hasUsageAccess());
        phoneStateRequested = true;
        // Wi-Fi state is asked for in the same request under REQUEST_PHONE_STATE.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE},
                REQUEST_PHONE_STATE);
    }


    /**
     * Shows the battery optimization prompt, then the data-saver prompt once it is dismissed. If
     * optimization is off, no settings screen handles the intent, or "nodoze" is set, it goes
     * straight to the data-saver prompt. Below Android 6.0 neither prompt appears. Chaining
     * through the dismiss listener keeps only one dialog in promptDialog at a time.
     */
    public void showBatteryOptimizationPrompt() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            if (Rule.batteryOptimizing(this) && getPackageManager().resolveActivity(intent, 0) != null) {
                final SharedPreferences ignore_prefs = PreferenceManager.getDefaultSharedPreferences(this);
                final boolean dontAsk = ignore_prefs.getBoolean("nodoze", false);
                if (!dontAsk) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // Reuses the data-saving layout, including its don't-ask checkbox.
                    View view = inflater.inflate(R.layout.datasaving, null, false);
                    final CheckBox cbDontAsk = view.findViewById(R.id.cbDontAsk);
                    promptDialog = new AlertDialog.Builder(this)
                            .setView(view)
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                startActivity(intent);
                                if (cbDontAsk != null) {
                                    ignore_prefs.edit().putBoolean("nodoze", cbDontAsk.isChecked()).apply();
                                }
                            })
                            .setNegativeButton(android.R.string.no, (dialog, which) -> {
                                if (cbDontAsk != null) {
                                    ignore_prefs.edit().putBoolean("nodoze", cbDontAsk.isChecked()).apply();
                                    dialog.dismiss();
                                }
                            })
                            .setOnDismissListener(dialogInterface -> {
                                promptDialog = null;
                                showDataSavingPrompt();
                            })
                            .create();
                    promptDialog.show();
                } else
                    showDataSavingPrompt();
            } else
                showDataSavingPrompt();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("DashboardActivityNew", "onActivityResult request=" + requestCode + " result=" + requestCode + " ok=" + (resultCode == RESULT_OK));
        // REQUEST_VPN results come from the consent screen or from direct calls made by the switch
        // and start listeners. "enabled" is set to whether the result was OK. On OK the service
        // starts, and the battery and then data-saver prompts follow.
        if (requestCode == REQUEST_VPN) {
            // Handle VPN approval
            prefs.edit().putBoolean("enabled", resultCode == RESULT_OK).apply();
            if (resultCode == RESULT_OK) {
                ServiceSinkhole.start("prepared", this);
                Toast.makeText(this, R.string.msg_on, Toast.LENGTH_SHORT).show();
                showBatteryOptimizationPrompt();
            } else if (resultCode == RESULT_CANCELED)
                Toast.makeText(this, R.string.msg_vpn_cancelled, Toast.LENGTH_LONG).show();
        } else if (requestCode == REQUEST_LOGCAT) {
            // Handle result of export
            if (resultCode == RESULT_OK) {
                Uri target = data.getData();
                if (data.hasExtra("org.openintents.extra.DIR_PATH"))
                    target = Uri.parse(target + "/logcat.txt");
                Log.i("DashboardActivityNew", "Export URI=" + target);
            }
        } else {
            // Other request codes are logged and passed to the superclass.
            Log.w("DashboardActivityNew", "Unknown activity result request=" + requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.i("NetGuard.Main", "Preference " + key + "=" + prefs.getAll().get(key));
        // The switch is changed only when it differs. A change the switch itself wrote leaves it
        // alone. A change from elsewhere sets the switch, which runs its listener with the new
        // value.
        if ("enabled".equals(key)) {
            boolean enabled = prefs.getBoolean(key, false);
            if (enableSwitch.isChecked() != enabled)
                enableSwitch.setChecked(enabled);

        } else if ("whitelist_wifi".equals(key) || "screen_on".equals(key) || "screen_wifi".equals(key) ||
                "whitelist_other".equals(key) || "screen_other".equals(key) || "whitelist_roaming".equals(key) ||
                "show_user".equals(key) || "show_system".equals(key) || "show_nointernet".equals(key) || "show_disabled".equals(key) ||
                "sort".equals(key) || "imported".equals(key)) {

            refreshApps(null);
            boolean screenOn = prefs.getBoolean("screen_on", true);
            boolean whitelistWifi = prefs.getBoolean("whitelist_wifi", false);
            boolean whitelistOther = prefs.getBoolean("whitelist_other", false);
            boolean hint_whitelist = prefs.getBoolean("hint_whitelist", true);
        }
    }
}
