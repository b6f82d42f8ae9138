/*
 * Acts as the app's first screen: fades in the logo, starts background services and a six-hourly
 * notification alarm, sets up ads, then opens TransLaunchFullAdsActivity and finishes. For a
 * returning user the launch comes from whichever happens first: ads finishing setup or a
 * six-second fallback posted to handler. On a first launch neither of those launches; that is left
 * to the listeners attached in onCreate. launchMainOnce makes sure only one start happens, and
 * click extras from the incoming intent are passed on.
 */
package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.cyvabex.AdsManager;
import app.fcm.DeviceRegistry;
import app.inhouse.ConnectivityChecker;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.applockapi.Lockservice;
import com.galrifen.cleaner.engine.TransLaunchFullAdsActivity;
import com.galrifen.cleaner.notification.NotificationAlarmService;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.server.campaign.CampaignManager;
import com.galrifen.cleaner.service.SleepingIntentService;
import com.galrifen.cleaner.store.StoreManager;

public class SplashActivityV3 extends Activity {

    private LinearLayout adsContainer;
    private Handler handler;
    /**
     * Guards launchMainOnce, since several callbacks can reach it and only the first may start the
     * next screen.
     */
    private boolean launched = false;
    DeviceRegistry userStatus;
    RelativeLayout startLayout;

    private void initAds() {
        // Campaign and store managers are set up only when no purchase is recorded.
        if (!app.promo.data.AppSettings.hasAnyPurchase(this)) {
            CampaignManager.getInstance().init(this, null);
            StoreManager.getInstance().init(this, null);
        }


        // For returning users, launches as soon as ads are ready and removes the pending fallback
        // so it is not run later.
        AdsManager.getInstance().initialize(this, () -> {
            if (!userStatus.isFirstLaunch()) {
                launchMainOnce();
                try {
                    if (this.handler != null) {
                        this.handler.removeCallbacks(delayedLaunch);

                    }
                } catch (Exception e) {
                    System.out.println("exception splash 1 " + e);
                }

            }
        });
        // adsContainer must already be found in onCreate before this runs.
        adsContainer.addView(AdsManager.getInstance().getBannerView(this));

    }

    /**
     * Finishing the splash after starting the next screen keeps it out of the back stack.
     */
    final void launchMainOnce() {
        System.out.println("1241 app launch logs " + launched);
        if (!launched) {
            this.launched = true;
            launchActivity(TransLaunchFullAdsActivity.class);
            this.finish();
        }

    }

    /**
     * Created once so the same instance is both posted and later removed in removeCallbacks.
     */
    private Runnable delayedLaunch = new SplashHideRunnable(this);

    private void scheduleAlarm() {
        Intent intent = new Intent(this, NotificationAlarmService.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so a non-null result
        // means the alarm is already set and is not registered again; both calls must use the same
        // intent and request code 0 for that match.
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE);
        boolean alarmUp = (pIntent != null);
        System.out.println("SplashActivityV3.setAlarm " + alarmUp);
        if (!alarmUp) {

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            long currentTime = System.currentTimeMillis();
            // 21,600,000 ms fits in an int; RTC alarms do not wake the device, and the first one
            // fires right away at currentTime.
            long sixHours = 1000 * 60 * 60 * 6;
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm.setRepeating(AlarmManager.RTC, currentTime, sixHours, pendingIntent);
        }

    }


    private void startLockServiceForeground() {
        Intent intent = new Intent(this, Lockservice.class);
        // From Android 8 a background app must use startForegroundService, and the started service
        // must then call startForeground.
        startForegroundService(intent);
    }

    private void startLockService() {
        Intent intent = new Intent(this, Lockservice.class);
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_firebase);
        this.adsContainer = (LinearLayout) this.findViewById(R.id.adsSplash);
        new AppSettings(this);
        ImageView imgLogo = (ImageView) this.findViewById(R.id.imageView);
        userStatus = new DeviceRegistry(this);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_splash);
        startLayout = (RelativeLayout) this.findViewById(R.id.layoutStart);
        startLayout.setOnClickListener(new SplashSkipClickListener(this));

        // Only returning users get the six-second fallback, and their start layout is hidden.
        if (userStatus.isFirstLaunch()) {

            imgLogo.startAnimation(anim);
        } else {
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo.startAnimation(anim);
            startLayout.setVisibility(View.INVISIBLE);
            this.handler = new Handler();
            handler.postDelayed(delayedLaunch, 6000);
        }
        anim.setAnimationListener(new SplashAnimationListener(this));

        LinearLayout snackLayout = (LinearLayout) findViewById(R.id.layout_tnc);

        ConnectivityChecker checkNet = new ConnectivityChecker();
        checkNet.show(this, snackLayout, userStatus.isFirstLaunch());
        initAds();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startLockServiceForeground();
        } else {
            startLockService();
        }

        Intent intent = new Intent(this, SleepingIntentService.class);
        startService(intent);
        scheduleAlarm();

    }

    /**
     * Passes click_type and click_value on only when both are present; if starting fails, it
     * retries with a plain launch. Both paths add full_ads_type "Launch".
     */
    private void launchActivity(Class<?> activityClass) {
        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");
        System.out.println("dana 123 SplashActivityV3.appLaunch " + clickType + " " + clickValue);

        try {
            if (clickType != null && clickValue != null) {
                launchWithClickData(activityClass, clickType, clickValue);
            } else {
                Intent i2 = new Intent(SplashActivityV3.this, activityClass);
                this.startActivity(i2.putExtra("full_ads_type", "Launch"));
            }

        } catch (Exception e) {
            Intent i2 = new Intent(SplashActivityV3.this, activityClass);
            this.startActivity(i2.putExtra("full_ads_type", "Launch"));
        }


    }

    private void launchWithClickData(Class<?> activityClass, String clickType, String clickValue) {
        Intent intent = new Intent(SplashActivityV3.this, activityClass).putExtra("click_type", clickType).putExtra("click_value", clickValue);
        this.startActivity(intent.putExtra("full_ads_type", "Launch"));
    }

    @Override
    protected void onDestroy() {
        // Removes the pending fallback so it cannot fire after the activity is gone.
        if (this.handler != null) {
            this.handler.removeCallbacks(delayedLaunch);
        }
        super.onDestroy();
    }

}
