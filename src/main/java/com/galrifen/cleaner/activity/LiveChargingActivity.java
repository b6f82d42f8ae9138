/*
 * Shows a full-screen, title-less screen holding a ViewPager of fragments from
 * MainFragmentPagerAdapter, opened on index 1 and watched by a ChargingPageChangeListener that
 * receives this activity. An analytics event is logged in onCreate, and onResume sets the window
 * flags that let the page appear over the lock screen.
 */
package com.galrifen.cleaner.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.adapter.MainFragmentPagerAdapter;
import com.galrifen.cleaner.util.AnalyticsLogger;

public class LiveChargingActivity extends AppCompatActivity{

    private ViewPager viewPager;
    private MainFragmentPagerAdapter adapter;
    private Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_charging_activity);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new MainFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        //center fragment first open
        viewPager.setCurrentItem(1);

        viewPager.addOnPageChangeListener(new ChargingPageChangeListener(this));

        // Logged in every onCreate, so a recreated activity logs the event again.
        AnalyticsLogger.logEvent2(this, "AN_FIREBASE_CHARGING_PAGE");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // These flags are re-added on every resume, so the charging page shows over the lock
        // screen, wakes the display and keeps it on.
        window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
