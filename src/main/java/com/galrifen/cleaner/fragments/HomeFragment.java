/*
 * Builds the home dashboard: an auto-scrolling promo pager plus four feature tiles, each of which
 * logs an analytics event, starts its activity and reports the opening to NotificationHelper. The
 * app lock image is wired only for purchasers, and its click goes through
 * UsageAccessClickListener. That listener calls openAppLock or requestUsageAccess on this
 * fragment. requestUsageAccess opens the usage-access settings with code 999 and posts
 * HomePermissionPromptRunnable, and onActivityResult re-checks access and opens the lock. Pager
 * auto-scroll stops in onPause and restarts in onResume.
 */
package com.galrifen.cleaner.fragments;

import android.content.Context;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.adapter.CleanerPagerAdapter;
import com.galrifen.cleaner.activity.rambooster.RAMActivity;
import com.galrifen.cleaner.applockapi.AppLockActivity;
import com.galrifen.cleaner.applockapi.AppSettings;
import com.galrifen.cleaner.applockapi.LockPrefs;
import com.galrifen.cleaner.applockapi.LockPreferences;
import com.galrifen.cleaner.applockapi.PasswordLauncher;
import com.galrifen.cleaner.applockapi.PinLock;
import com.galrifen.cleaner.batchuninstaller.BatchUninstaller;
import com.galrifen.cleaner.softwareupdate.SoftwareUpdateActivity;
import com.galrifen.cleaner.util.AnalyticsLogger;
import com.galrifen.cleaner.util.NotificationHelper;

import org.lordatro.cleanexpert.ui.JunkCleanActivity;

/**
 * Home Screen Fragment
 */
public class HomeFragment extends Fragment {
    private AutoScrollViewPager pager;
    private ImageView fab, appLockImage;
    private NotificationHelper adHelper;
    private RelativeLayout ramCleanerLayout, junkFilesLayout, softwareUpdateLayout, batchUninstallerLayout;
    private FrameLayout fabFrame;
    /**
     * Cleaner's own settings store, separate from the applockapi AppSettings whose appPackage is
     * passed to the password page.
     */
    private com.galrifen.cleaner.preferences.AppSettings preferences;
    private ImageView moreMenuButton;
    private CleanerPagerAdapter adapter;
    private ImageView appLockButton;
    /**
     * Supplies the stored PIN; the value "NA" means no PIN has been set yet.
     */
    private LockPreferences pinStatusProvider;
    /**
     * Source of the lock type that picks the variant of the password page openAppLock shows.
     */
    private LockPrefs appLockSettings;
    public ScrollView scrollView;

    /**
     * Opens the app lock: sets up a PIN if none exists, otherwise asks for the password according to the lock type
     */
    final void openAppLock() {
        // With no PIN yet ("NA"), the user goes to AppLockActivity to create one, and the password
        // page is skipped entirely.
        if (this.pinStatusProvider.getPin(getActivity()).equals("NA")) {
            AnalyticsLogger.logEvent2(getActivity(), "AN_FIREBASE_DASHBOARD_APPLOCK");
            startActivity(new Intent(getActivity(), AppLockActivity.class));
            return;
        }
        if (PinLock.instance != null) {
            System.out.println("omega check notification ");
            PinLock.killLocker();
        }
        // Lock type 2 passes 1 as the last argument to the password page; every other type passes
        // 0.
        if (this.appLockSettings.getLockType() == 2) {
            PasswordLauncher.callPasswordPage(getActivity(), AppSettings.appPackage, "10", 1);
        } else {
            PasswordLauncher.callPasswordPage(getActivity(), AppSettings.appPackage, "10", 0);
        }
    }

    /**
     * Checks if there is Usage Access Permission for Applock or not
     */
    @TargetApi(19)
    final boolean hasUsageAccess() {
        // Any mode other than MODE_ALLOWED counts as no access.
        return ((AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getActivity().getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Request Usage Access Permission for Applock to work
     */
    final void requestUsageAccess() {
        // Below API 21 nothing happens here; UsageAccessClickListener calls openAppLock directly
        // on those versions instead.
        if (Build.VERSION.SDK_INT > 20 && !hasUsageAccess()) {
            try {
                // The 999 request code is not compared in onActivityResult; only the access
                // re-check there decides what follows.
                startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 999);
            } catch (Exception unused) {
            }
            // Posted after the settings launch, even when that launch threw, so the permission
            // prompt appears 500 ms later.
            new Handler().postDelayed(new HomePermissionPromptRunnable(this), 500);
        }
    }

    /**
     * Reads the stored home exit time; the result is not used
     */
    private void updateLastVisit() {
        this.preferences.getHomeExitTime();
        System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returning activity: if usage access is now granted, for example after the
        // 999 settings screen, the lock opens without another tap.
        if (hasUsageAccess()) {
            openAppLock();
        }
    }

    /**
     * Inflate Home Screen Layout
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.home_fragment, viewGroup, false);
        setHasOptionsMenu(true);
        this.pager = inflate.findViewById(R.id.homePager);
        this.adapter = new CleanerPagerAdapter(getActivity());
        this.scrollView = inflate.findViewById(R.id.scrollview);
        this.pinStatusProvider = new LockPreferences(getActivity());
        this.appLockSettings = new LockPrefs(getActivity());
        // Fully qualified because the applockapi AppSettings is imported under the same simple
        // name.
        this.preferences = new com.galrifen.cleaner.preferences.AppSettings(getContext());
        this.adHelper = new NotificationHelper();
        this.fabFrame = inflate.findViewById(R.id.fab_frame);
        this.fab = inflate.findViewById(R.id.fab_rocket);
        this.ramCleanerLayout = inflate.findViewById(R.id.ram_cleaner_rl);
        this.junkFilesLayout = inflate.findViewById(R.id.junk_files_rl);
        this.softwareUpdateLayout = inflate.findViewById(R.id.sft_update_rl);
        this.batchUninstallerLayout = inflate.findViewById(R.id.batch_uninstaller_rl);
        this.moreMenuButton = inflate.findViewById(R.id.more_menu);
        this.appLockButton = inflate.findViewById(R.id.appLock);
        this.appLockImage = inflate.findViewById(R.id.applock_image);
        // Each tile handler logs its event, starts its feature activity, then reports the opening
        // to NotificationHelper.
        this.ramCleanerLayout.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_DASHBOARD_RAM");
                this.startActivity(new Intent(this.getActivity(), RAMActivity.class));
                this.adHelper.onFeatureOpened(this.getActivity(), false);
            });
        this.junkFilesLayout.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_DASHBOARD_JUNK_FILES");
                this.startActivity(new Intent(this.getActivity(), JunkCleanActivity.class));
                this.adHelper.onFeatureOpened(this.getActivity(), false);
            });
        this.softwareUpdateLayout.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_DASHBOARD_SOFTWARE_UPDATE");
                this.startActivity(new Intent(this.getActivity(), SoftwareUpdateActivity.class));
                // For this tile the NotificationHelper call is delayed by 1000 ms instead of
                // running right after startActivity.
                new Handler().postDelayed(() -> {
                    this.adHelper.onFeatureOpened(this.getActivity(), false);
                },1000);
            });
        this.batchUninstallerLayout.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(getActivity(),"AN_FIREBASE_DASHBORAD_BATCH_UNINSTALL");
                this.startActivity(new Intent(this.getActivity(), BatchUninstaller.class));
                this.adHelper.onFeatureOpened(this.getActivity(), false);
            });
        // Only purchasers get the app lock image wired: appLockButton is hidden and the image
        // swapped. Others keep the layout defaults, with no click handler set here.
        if (app.promo.data.AppSettings.hasAnyPurchase(getActivity())) {
            System.out.println("HomeFragment.onCreateView");
            this.appLockButton.setVisibility(View.GONE);
            this.appLockImage.setImageDrawable(getResources().getDrawable(R.drawable.home_applock));
            this.appLockImage.setOnClickListener(new UsageAccessClickListener(this));
        }
        this.pager.setAdapter(this.adapter);
        // Pages advance every 10000 ms, that is every 10 seconds, once auto-scroll starts.
        this.pager.setInterval(10000);
        this.pager.setDirection(1);
        this.pager.startAutoScroll();
        return inflate;
    }

    /**
     * Home Screen On Pause
     */
    @Override
    public void onPause() {
        super.onPause();
        AutoScrollViewPager autoScrollViewPager = this.pager;
        if (autoScrollViewPager != null) {
            // Pairs with startAutoScroll in onResume, so the pager does not advance while the
            // fragment is paused.
            autoScrollViewPager.stopAutoScroll();
        }
    }

    /**
     * Home Screen On Resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen resets the scroll position to the top.
        this.scrollView.scrollTo(0, 0);
        Log.i("...>>res", "onResume: ");
        updateLastVisit();
        // Restarts the auto-scroll that onPause stopped.
        if (this.pager != null) {
            this.pager.startAutoScroll();
        }
    }
}
