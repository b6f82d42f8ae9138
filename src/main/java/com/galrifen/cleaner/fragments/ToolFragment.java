/*
 * Builds the tools tab: a toolbar, a native ad and tiles that log analytics events and open
 * feature activities. The app lock tile checks usage access and either calls openAppLock or
 * requestUsageAccess, which opens the settings and posts ToolPermissionPromptRunnable.
 * onActivityResult re-checks access and opens the lock. Without notification access, the
 * notification tile opens the listener settings with code 1234. NotificationSettingReceiver,
 * registered in onCreateView and unregistered in onDestroy, later closes that screen and opens the
 * cleaner.
 */
package com.galrifen.cleaner.fragments;

import android.graphics.Color;
import android.content.Context;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.NetBlockerActivity;
import com.galrifen.cleaner.activity.sleepingapp.SleepingAppsActivity;
import com.galrifen.cleaner.applockapi.AppLockActivity;
import com.galrifen.cleaner.applockapi.AppSettings;
import com.galrifen.cleaner.applockapi.LockPrefs;
import com.galrifen.cleaner.applockapi.LockPreferences;
import com.galrifen.cleaner.applockapi.PasswordLauncher;
import com.galrifen.cleaner.applockapi.PinLock;
import com.galrifen.cleaner.cpucooler.CPUCoolerActivity;
import com.galrifen.cleaner.imagefinder.DuplicateImageActivity;
import com.galrifen.cleaner.noticleaner.JunkNotificationsActivity;
import com.galrifen.cleaner.noticleaner.NLService;
import com.galrifen.cleaner.permissionpromp.PermissionUtil;
import com.galrifen.cleaner.util.AnalyticsLogger;
import com.galrifen.cleaner.util.NotificationHelper;

import app.cyvabex.AdsManager;
import weltabex.appsbackup.BackupActivity;

/**
 * Fragment for the tools tab
 */
public class ToolFragment extends Fragment {
    public ScrollView toolScrollView;
    /**
     * Same value as the literal request code the notification tile and NotificationSettingReceiver
     * use for the listener settings screen.
     */
    private final int SETTINGS_RESULT = 1234;
    private LockPrefs appLockSettings;
    private LockPreferences pinStatusProvider;
    private NotificationHelper adHelper;
    /**
     * Built with this fragment so the receiver can reach its activity, close the settings screen
     * and start the cleaner.
     */
    private BroadcastReceiver mBroadcastReceiver = new NotificationSettingReceiver(this);

    /**
     * Opens the app lock:
     * 1. Without a PIN, opens the screen to set one
     * 2. With a PIN, asks for the password according to the lock type
     */
    private void openAppLock() {
        System.out.println("here is the getpin result " + this.pinStatusProvider.getPin(getActivity()));
        // "NA" from the PIN store means no PIN exists yet, so the setup screen opens instead of
        // the password page.
        if (this.pinStatusProvider.getPin(getActivity()).equals("NA")) {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_TOOLS_APP_LOCK");
            startActivity(new Intent(getActivity(), AppLockActivity.class));
            return;
        }
        if (PinLock.instance != null) {
            System.out.println("omega check notification ");
            PinLock.killLocker();
        }
        System.out.println("print if i am in else do main work " + this.appLockSettings.getLockType());
        // Lock type 2 passes 1 as the last argument to the password page; any other type falls
        // through and passes 0.
        if (this.appLockSettings.getLockType() == 2) {
            System.out.println("ToolFragment.do_main_work 2");
            PasswordLauncher.callPasswordPage(getActivity(), AppSettings.appPackage, "10", 1);
            return;
        }
        System.out.println("ToolFragment.do_main_work else");
        PasswordLauncher.callPasswordPage(getActivity(), AppSettings.appPackage, "10", 0);
    }

    /**
     * Check for Usage Access Permission for Applock
     */
    @TargetApi(19)
    private boolean hasUsageAccess() {
        // Modes such as default or ignored all count as no access; only MODE_ALLOWED returns true.
        if (((AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getActivity().getPackageName()) == AppOpsManager.MODE_ALLOWED) {
            return true;
        }
        return false;
    }

    /**
     * Request Usage Access Permission
     */
    private void requestUsageAccess() {
        // Unlike HomeFragment, no API level check is made before the settings intent here.
        if (!hasUsageAccess()) {
            try {
                startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 999);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted even when the settings launch threw; the prompt follows 1500 ms later.
            new Handler().postDelayed(new ToolPermissionPromptRunnable(this), 1500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("ToolFragment.onActivityResult1");
        // Runs for every request code; once access is granted, for example after the 999 settings
        // screen, the lock opens directly.
        if (hasUsageAccess()) {
            System.out.println("ToolFragment.onActivityResult2");
            openAppLock();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.toolfragment, null);
        // The toolbar is titled, colored white and made the support action bar, which requires the
        // host to be an AppCompatActivity.
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.tab_tools));
        toolbar.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        this.adHelper = new NotificationHelper();
        ((LinearLayout) inflate.findViewById(R.id.nativeads)).addView(AdsManager.getInstance().getNativeAdView(getActivity()));
        this.pinStatusProvider = new LockPreferences(getActivity());
        this.appLockSettings = new LockPrefs(getActivity());
        this.toolScrollView = (ScrollView) inflate.findViewById(R.id.tool_scrollview);
        // The seven numbered tiles map by id, in order, to internet blocker, notification cleaner,
        // sleeping apps, photo cleaner, app lock, CPU cooler and backup.
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.internet_blocker_rl);
        RelativeLayout relativeLayout2 = (RelativeLayout) inflate.findViewById(R.id.noti_blocker_rl);
        RelativeLayout relativeLayout3 = (RelativeLayout) inflate.findViewById(R.id.layoutSleepingApp);
        RelativeLayout relativeLayout4 = (RelativeLayout) inflate.findViewById(R.id.layoutphotocleaner);
        RelativeLayout relativeLayout5 = (RelativeLayout) inflate.findViewById(R.id.layoutappLock);
        RelativeLayout relativeLayout6 = (RelativeLayout) inflate.findViewById(R.id.cpu_cooler_rl);
        RelativeLayout relativeLayout7 = (RelativeLayout) inflate.findViewById(R.id.layoutbackup);
        relativeLayout.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_TOOLS_INTERNET_BLOCKER");
                startActivity(new Intent(getActivity(), NetBlockerActivity.class));
                adHelper.onFeatureOpened(getActivity(), false);
            });
        relativeLayout2.setOnClickListener(view -> {
            // With listener access, the junk notification list opens. Otherwise the activity, not
            // the fragment, starts the listener settings with code 1234, so that
            // NotificationSettingReceiver can later close it with finishActivity(1234). A
            // permission prompt follows 500 ms later.
            if (NLService.hasNotificationAccess(getActivity())) {
                AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_TOOLS_NOTIFICATION_CLEAN");
                startActivity(new Intent(getActivity(), JunkNotificationsActivity.class));
            } else {
                getActivity().startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1234);
                new Handler().postDelayed(() -> {
                    PermissionUtil.startPermissionActivity(getActivity(), getResources().getString(R.string.junk_permission_msg));
                }, 500);
            }
            // Reported in both branches, whether or not access was already granted.
            adHelper.onFeatureOpened(getActivity(), false);
        });
        relativeLayout3.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_TOOLS_APPS_BACKUP");
            startActivity(new Intent(getActivity(), SleepingAppsActivity.class));
            adHelper.onFeatureOpened(getActivity(), false);
        });
        relativeLayout4.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_TOOLS_PHOTO_CLEANER");
            startActivity(new Intent(getActivity(), DuplicateImageActivity.class));
            adHelper.onFeatureOpened(getActivity(), false);
        });
        relativeLayout5.setOnClickListener(view -> {
            // The opening is reported before the access check. No event is logged at click time;
            // openAppLock logs one only when no PIN exists.
            adHelper.onFeatureOpened(getActivity(), false);
            if (!hasUsageAccess()) {
                requestUsageAccess();
            } else {
                openAppLock();
            }
        });
        relativeLayout6.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_DASHBOARD_CPU_COOLER");
                startActivity(new Intent(getActivity(), CPUCoolerActivity.class));
                adHelper.onFeatureOpened(getActivity(), false);
            });
        relativeLayout7.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_TOOLS_APP_RECOVERY");
                startActivity(new Intent(getActivity(), BackupActivity.class));
                adHelper.onFeatureOpened(getActivity(), false);
            });
        // Registers the receiver on the host activity for the notification settings action;
        // onDestroy removes it from the same activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galrifen.settings.notification.action");
        getActivity().registerReceiver(this.mBroadcastReceiver, intentFilter);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(this.mBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the tab resets the scroll position to the top.
        this.toolScrollView.scrollTo(0, 0);
    }
}
