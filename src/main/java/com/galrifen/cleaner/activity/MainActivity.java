/*
 * Runs the app's main screen: a ViewPager driven by a bottom navigation bar, a banner ad in the
 * header, an app-lock button and a more-menu button. On a fresh creation it counts the launch, may
 * swipe the pager to page 0, and routes an optional "click_value" intent extra to one of the tool
 * screens. App lock is gated on usage-access permission: without it the user is sent to system
 * settings with request code 999, and onActivityResult resumes the lock flow once access is
 * granted. onCreate must build pinStore, lockStatus, lockHelper, mainPager and inAppManager before
 * the routing, lock and resume paths read them.
 */
package com.galrifen.cleaner.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.cyvabex.AdsManager;
import app.callback.AdsHost;
import app.config.values.ConfigValues;
import app.inhouse.ConnectivityChecker;
import app.inapp.InAppManager;

import com.facebook.FacebookSdk;
import com.frozendevs.cache.cleaner.activity.CleanerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.galrifen.cleaner.R;
import com.galrifen.cleaner.adapter.SettingsPagerAdapter;
import com.galrifen.cleaner.activity.rambooster.RAMActivity;
import com.galrifen.cleaner.activity.sleepingapp.SleepingAppsActivity;
import com.galrifen.cleaner.applockapi.AppLockActivity;
import com.galrifen.cleaner.applockapi.LockPreferences;
import com.galrifen.cleaner.applockapi.LockPrefs;
import com.galrifen.cleaner.applockapi.PasswordLauncher;
import com.galrifen.cleaner.applockapi.PinLock;
import com.galrifen.cleaner.batchuninstaller.BatchUninstaller;
import com.galrifen.cleaner.cpucooler.CPUCoolerActivity;
import com.galrifen.cleaner.engine.TransLaunchFullAdsActivity;
import com.galrifen.cleaner.imagefinder.DuplicateImageActivity;
import com.galrifen.cleaner.noticleaner.JunkNotificationsActivity;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.service.SleepingIntentService;
import com.galrifen.cleaner.softwareupdate.SoftwareUpdateActivity;
import com.galrifen.cleaner.softwareupdate.UpdatesAppsActivity;
import com.galrifen.cleaner.util.AnalyticsLogger;
import com.galrifen.cleaner.util.NotificationHelper;

import org.lordatro.cleanexpert.ui.JunkCleanActivity;

import weltabex.appsbackup.AppScanTask;
import weltabex.appsbackup.BackupActivity;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdsHost {

    TextView title;
    BottomNavigationView bottomNavigation;
    ViewPager mainPager;
    RelativeLayout toolbar;
    SettingsPagerAdapter mainAdapter;
    MenuItem selectedMenuItem;
    Fragment fragment;
    /**
     * Created in onCreate and read by onResume and by onActivityResult for request code 530, so
     * both rely on onCreate having run first.
     */
    public InAppManager inAppManager;

    ImageView moreMenuButton;
    private ImageView appLockButton;
    /**
     * pinStore, lockStatus and lockHelper are all filled in onCreate and read only by
     * handleAppLock.
     */
    private LockPreferences pinStore;
    private LockPrefs lockStatus;
    private NotificationHelper lockHelper;

    /**
     * Chooses between first-time lock setup and the password page, depending on the stored pin.
     * Callers reach it only after the usage-access check has passed, or below Lollipop, where no
     * check is made.
     */
    private void handleAppLock() {
        AnalyticsLogger.logEvent2(this, "AN_FIREBASE_TOOLS_APP_LOCK");


        System.out.println("here is the getpin result " + pinStore.getPin(getApplicationContext()));
        String result = pinStore.getPin(getApplicationContext());
        // A stored pin of "NA" opens AppLockActivity for setup and hides the lock notification
        // through lockHelper. Any other value goes on to the password page.
        if (result.equals("NA")) {

            Intent intent = new Intent(getApplicationContext(), AppLockActivity.class);
            startActivity(intent);
            lockHelper.setNotificationVisible(MainActivity.this, false);

        } else {


            // If a PinLock instance is still alive, it is killed before the password page is
            // opened again.
            if (PinLock.instance != null) {
                System.out.println("omega check notification ");
                PinLock.killLocker();
            }

            System.out.println("print if i am in else do main work " + lockStatus.getLockType());

            // Lock type 2 passes 1 as the last argument to callPasswordPage; every other lock type
            // passes 0.
            if (lockStatus.getLockType() == 2) {
                Log.i("applock111>>>>>", "onCreate: ");

                PasswordLauncher.callPasswordPage(getApplicationContext(), com.galrifen.cleaner.applockapi.AppSettings.appPackage, "10", 1);
            } else {
                Log.i("applock111>>>>>", "onCreate: 222");
                Log.i("lock>>>>", "do_main_work: 111");

                PasswordLauncher.callPasswordPage(getApplicationContext(), com.galrifen.cleaner.applockapi.AppSettings.appPackage, "10", 0);

            }
        }
    }

    /**
     * Maps the "click_value" extra to a tool screen. A null extra or an unknown key does nothing.
     * Only onCreate calls this, and only when there is no saved state, so a recreated activity
     * does not open the screen a second time.
     */
    private void routeClickValue() {

        String clickValue = getIntent().getStringExtra("click_value");
        if (clickValue != null) {
            switch (clickValue) {
                case "ram_key":
                    Intent ratingActivity = new Intent(getApplicationContext(), RAMActivity.class);
                    startActivity(ratingActivity);
                    break;
                case "cpu_cooler_key":
                    Intent cpuIntent = new Intent(getApplicationContext(), CPUCoolerActivity.class);
                    startActivity(cpuIntent);
                    break;
                case "storage_key":
                    Intent optimizeintent = new Intent(getApplicationContext(), JunkCleanActivity.class);
                    startActivity(optimizeintent);
                    break;
                case "cache_key":
                    // Below Android O the "cache_key" case opens nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent cacheintent = new Intent(getApplicationContext(), CleanerActivity.class);
                        startActivity(cacheintent);

                    }
                    break;
                case "junk_key":
                    Intent wiintent = new Intent(this,JunkCleanActivity.class);
                    startActivity(wiintent);
                    break;
                case "update_notification_key":

                    // Opens the updates screen only when ConnectivityChecker reports a connection;
                    // otherwise it shows the internetConnetion string as a toast.
                    if(ConnectivityChecker.isConnected(this)){
                        wiintent = new Intent(this,UpdatesAppsActivity.class);
                        startActivity(wiintent);
                    }else {
                        Toast.makeText(this, getResources().getString(R.string.internetConnetion), Toast.LENGTH_SHORT).show();
                    }


                    break;

                case "sleeping_key":

                    Intent sleepingintent = new Intent(getApplicationContext(), SleepingAppsActivity.class);
                    startActivity(sleepingintent);
                    break;
                case "batchuninstall_key":

                    Intent batchintent = new Intent(getApplicationContext(), BatchUninstaller.class);
                    startActivity(batchintent);
                    break;
                case "sw_update_key":

                    Intent swintent = new Intent(getApplicationContext(), SoftwareUpdateActivity.class);
                    startActivity(swintent);
                    break;
                case "appsbackup_key":

                    Intent backupintent = new Intent(getApplicationContext(), BackupActivity.class);
                    startActivity(backupintent);
                    break;
                case "notification_cleaner_key":

                    Intent noticleanerintent = new Intent(getApplicationContext(), JunkNotificationsActivity.class);
                    startActivity(noticleanerintent);
                    break;
                case "apps_setting_key":

                    Intent appsettingintent = new Intent(getApplicationContext(), SettingActivity.class);
                    startActivity(appsettingintent);
                    break;
                case "duplicate_image":

                    Intent imageintent = new Intent(getApplicationContext(), DuplicateImageActivity.class);
                    startActivity(imageintent);
                    break;
                case "apps_lock_key":

                    // Uses the same gate as the app-lock button: from Lollipop up, missing usage
                    // access sends the user to settings instead of running handleAppLock.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (!hasUsageStatsPermission())) {
                        requestUsageAccess();
                    } else {
                        handleAppLock();
                    }



                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Access counts as granted only when the app op for usage stats on this uid and package
     * returns MODE_ALLOWED. Any other mode, including MODE_DEFAULT, gives false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean hasUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
        boolean granted = false;
        int mode = 0;
        mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getApplicationContext().getPackageName());
        granted = mode == AppOpsManager.MODE_ALLOWED;
        return granted;
    }

    private void setupToolbar(Bundle savedInstanceState) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Runs on every onCreate, including recreations after a saved state.
     */
    private void startAppsBackup() {
        AppScanTask appsScanTask = new AppScanTask(MainActivity.this);
        appsScanTask.execute();
    }

    /**
     * The launch count is raised on every fresh onCreate, and every swipeInterval-th launch shows page
     * 0. For example, an interval of "3" swipes on launches 3, 6 and 9. A non-numeric interval or
     * "0" throws, the exception is caught, and nothing moves. mainPager must already be set.
     */
    private void updateSwipeCount() {
        AppSettings appSettings = new AppSettings(this);
        appSettings.setLaunchCount(appSettings.getLaunchCount() + 1);
        try {
            if (appSettings.getLaunchCount() % Integer.parseInt(ConfigValues.swipeInterval) == 0) {

                System.out.println("0454 check1 ");
                mainPager.setCurrentItem(0, true);


            }
        } catch (Exception e) {

            System.out.println("exception 0426  " + e);
        }

    }

    @Override
    public void onAdsFinished() {

    }

    /**
     * Opens the usage-access settings screen with request code 999; onActivityResult then calls
     * handleAppLock if access has been granted. If the settings screen cannot be started, the
     * exception is printed and the flow carries on.
     */
    private void requestUsageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!hasUsageStatsPermission()) {
                try {
                    startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 999);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The permission message is posted 1.5 s later whether or not the settings screen
                // opened.
                new Handler().postDelayed(new PermissionMessageRunnable(this), 1500);
            }
        }

    }


    @Override
    public void showInterstitialAd() {
        AdsManager.getInstance().showFullAds(this);
    }


    /**
     * Broadcasts a home-screen shortcut to ShortcutActivity. The shortcut carries the app name as
     * "appToLaunch", uses the optimize_shortcutname label and the clean icon, and sets "duplicate"
     * to false. onCreate calls it only until the IS_ICON_CREATED preference is set.
     */
    public void createShortcut() {
        System.out.println("appToLaunch for createShortcut");

        Intent shortcutIntent = new Intent(this, ShortcutActivity.class);
        shortcutIntent.addFlags(0x00800000);
        shortcutIntent.putExtra("appToLaunch", getString(R.string.app_name));
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.optimize_shortcutname));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.clean));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra("duplicate", false);
        sendBroadcast(addIntent);

    }

    /**
     * Request code 530 reacts only to a result other than RESULT_OK. Request code 999 re-checks
     * usage access, and nothing happens if the user came back without granting it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 530:
                if (resultCode == RESULT_OK) {

                } else {
                    // A non-OK result is first reported to inAppManager, and then a full-screen ad
                    // is shown through showInterstitialAd.
                    inAppManager.onRequestCanceled();
                    showInterstitialAd();

                }
                break;
            case 999:

                if (hasUsageStatsPermission()) {
                    handleAppLock();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialised before super.onCreate, ahead of any view or fragment
        // setup.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        lockHelper = new NotificationHelper();
        moreMenuButton = (ImageView) findViewById(R.id.more_menu);
        appLockButton = (ImageView) findViewById(R.id.appLock);

        title = (TextView) findViewById(R.id.toolbar_title);
        toolbar = (RelativeLayout) findViewById(R.id.layoutTop);

        title = (TextView) findViewById(R.id.toolbar_title);

        LinearLayout linearLayout = findViewById(R.id.adsbannerHeaderMe);

        // The header banner view comes from AdsManager and is added to the adsbannerHeaderMe
        // container.
        linearLayout.addView(AdsManager.getInstance().getBannerHeader(this));

        // Request code 171 must match the value checked in onRequestPermissionsResult. The request
        // is made only when read-storage permission is missing.
        int GET_ACCOUNTS_PERMISSION_CODE = 171;
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_ACCOUNTS_PERMISSION_CODE);
        }


        appLockButton.setOnClickListener(view -> {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (!hasUsageStatsPermission())) {
                requestUsageAccess();
            } else {
                handleAppLock();
            }
        });

        moreMenuButton.setOnClickListener(new MainMenuClickListener(this));

        // Set after the click listener is attached but still inside onCreate, so they exist before
        // any click or the routing below can call handleAppLock.
        pinStore = new LockPreferences(this);
        System.out.println("here is the datahandler " + pinStore.getPin(this));

        lockStatus = new LockPrefs(this);

        // Once the flag is true, no further shortcut is sent. commit() writes it synchronously,
        // but the flag is set even if no launcher accepts the shortcut.
        SharedPreferences preferences = getSharedPreferences("APP_PREFERENCE", MODE_PRIVATE);
        boolean isIconCreated = preferences.getBoolean("IS_ICON_CREATED", false);
        if (!isIconCreated) {
            createShortcut();
            preferences.edit().putBoolean("IS_ICON_CREATED", true).commit();
        }

        setupToolbar(savedInstanceState);
        mainPager = (ViewPager) findViewById(R.id.viewpager);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        mainAdapter = new SettingsPagerAdapter(getSupportFragmentManager(), 3);
        mainPager.setAdapter(mainAdapter);
        // The pager always opens on page 0. updateSwipeCount below can only move it to page 0
        // again.
        mainPager.setCurrentItem(0);
        mainPager.addOnPageChangeListener(new MainPageChangeListener(this));
        bottomNavigation.setOnNavigationItemSelectedListener(new MainNavigationListener(this));

        startAppsBackup();

        // Launches are counted only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            updateSwipeCount();
        }
        // Created and attached before onResume, which calls inAppManager.onHostResume.
        inAppManager = new InAppManager(this);
        inAppManager.attach(this);
        // Runs last, after pinStore, lockStatus and mainPager are ready, because the
        // "apps_lock_key" route can call handleAppLock at once.
        if (savedInstanceState == null) {
            routeClickValue();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On page 0, back prepares the exit and opens TransLaunchFullAdsActivity with
        // "full_ads_type" set to "Exit". On any other page it scrolls to page 0 and selects the
        // home tab. In both cases super.onKeyDown is skipped for back, and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainPager.getCurrentItem() == 0) {

                AdsManager.getInstance().prepareExit(this);
                AdsManager.getInstance().openFullAds(this, TransLaunchFullAdsActivity.class, "full_ads_type", "Exit");

            } else {
                mainPager.setCurrentItem(0, true);

                bottomNavigation.setSelectedItemId(R.id.action_home);

            }
            return false;


        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int GET_ACCOUNTS_PERMISSION_CODE = 171;
        if (requestCode == GET_ACCOUNTS_PERMISSION_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("MainActivity.onRequestPermissionsResult");
                // SleepingIntentService is started only from here, after the user grants the
                // permission in the request dialog.
                Intent intent = new Intent(MainActivity.this, SleepingIntentService.class);
                startService(intent);

            } else {

                // On denial, or on an empty result array, a dialog offers
                // StoragePermissionDialogListener on "Yes" and ExitDialogListener on "No".
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("You Are Not Open The Permission");
                builder.setMessage("Wait For Your Permission")
                        .setPositiveButton("Yes", new StoragePermissionDialogListener(this))
                        .setNegativeButton("No", new ExitDialogListener(this));

//Creating dialog box
                AlertDialog dialog = builder.create();
                dialog.show();


            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume; it relies on onCreate having already created inAppManager.
        inAppManager.onHostResume();
        Log.i("<<asd>>>>", "onResume: ");
    }

}
