/*
 * Reads the ad flow type from the launching intent and, when the network is available, shows the
 * matching full-screen ad through AdsManager, routing onward once it closes. When offline, or on
 * back press, it skips the ad and routes at once. The launch route starts MainActivity and carries
 * over any click_type and click_value extras, while the exit route goes to AdsManager.handleExit.
 * adsType is set once in onCreate and read by both the ad callbacks and routeAndFinish.
 */
package com.galrifen.cleaner.engine;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.cyvabex.AdsManager;
import app.callbacks.AdsCloseListener;
import app.inhouse.ConnectivityChecker;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.MainActivity;

/**
 * Transparent host for a full-screen ad. The "full_ads_type" extra selects the flow: launch opens
 * MainActivity afterwards, and exit hands over to AdsManager.handleExit.
 */
public class TransLaunchFullAdsActivity extends AppCompatActivity {

    private FullAdsConfig adsConfig;
    private String adsType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_full_ads_activity);
        adsConfig = FullAdsConfig.getInstance();

        Intent intent = getIntent();

        if (intent != null){
            // adsType stays null when there is no intent or no such extra. Every comparison calls
            // equalsIgnoreCase on the config constant, so a null type matches neither flow instead
            // of throwing.
            adsType = intent.getStringExtra(adsConfig.fullAdsTypeKey);
        }
        // Without a network no ad is requested, and the user is routed exactly as after an ad
        // close.
        if (!ConnectivityChecker.isNetworkAvailable(this)){
            routeAndFinish();
        }else {
            if (adsConfig.launchType.equalsIgnoreCase(adsType)){
                // finish is called inside the close callback, so this transparent host does not
                // stay behind the next screen. The exit callback follows the same order.
                AdsManager.getInstance().showLaunchFullAds(this, () -> {
                            finish();
                            startTargetActivity(MainActivity.class);
                        }
                );
            }else {
                if (adsConfig.exitType.equalsIgnoreCase(adsType)){
                    AdsManager.getInstance().showExitFullAds(this, (AdsCloseListener) () -> {
                        finish();
                        AdsManager.getInstance().handleExit(this);
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        routeAndFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Used by both the offline path and back press. It routes by type, or does nothing when the
     * type matches neither flow, and then finishes in every case.
     */
    private void routeAndFinish(){
        if (adsConfig.launchType.equalsIgnoreCase(adsType)){
            startTargetActivity(MainActivity.class);
        }else {
            if (adsConfig.exitType.equalsIgnoreCase(adsType)){
                AdsManager.getInstance().handleExit(TransLaunchFullAdsActivity.this);
            }
        }
        finish();
    }

    private void startWithClickExtras(Class<?> clazz, String clickType, String clickValue){
        startActivity(new Intent(TransLaunchFullAdsActivity.this, clazz)
                .putExtra("click_type", clickType)
                .putExtra("click_value", clickValue));
    }

    /**
     * Click extras are forwarded only when both are present: click_type and click_value both set
     * gives MainActivity the pair. If either is missing, MainActivity is started with a bare
     * intent.
     */
    private void startTargetActivity(Class<?> clazz){
        Intent intent = getIntent();
        final String clickType = intent.getStringExtra("click_type");
        final String clickValue = intent.getStringExtra("click_value");
        try {
            if (clickType != null && clickValue != null){
                startWithClickExtras(clazz, clickType, clickValue);
            }else {
                startActivity(new Intent(TransLaunchFullAdsActivity.this, clazz));
            }
        }catch (Exception e){
            // Any exception while building or starting the first intent falls back to a bare
            // intent, so navigation still happens.
            startActivity(new Intent(TransLaunchFullAdsActivity.this, clazz));
        }
    }
}
