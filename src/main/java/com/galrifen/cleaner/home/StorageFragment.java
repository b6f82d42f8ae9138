/*
 * Builds the home storage card and animates its arc toward the storage-usage percentage.
 * createView stores the activity, binds views and listeners, and zeroes the counters. It then
 * calls startStorageAnimation, which resets the arc, sets it to 50 and starts a ProgressRunnable
 * thread. That thread raises counter and posts message 0 to ProgressHandler, which sets the arc to
 * counter, and StorageSeekListener shows each value in storagePercentText. Tapping the arc logs an
 * analytics event, opens JunkCleanActivity and updates the notification.
 */
package com.galrifen.cleaner.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AnalyticsLogger;
import com.galrifen.cleaner.util.DeviceStats;
import com.galrifen.cleaner.util.NotificationHelper;
import com.galrifen.cleaner.util.SeekArc;

import org.lordatro.cleanexpert.ui.JunkCleanActivity;

public class StorageFragment {
    SeekArc storageArc;
    /**
     * Built at construction, so its messages run on the looper of the constructing thread.
     */
    Handler handler = new ProgressHandler(this);
    int counter;
    TextView storagePercentText;
    private Activity activity;
    private TextView storageSpaceText;
    private int progressValue;
    private NotificationHelper tracker;

    private void startStorageAnimation() {
        storageArc.setProgress(0);
        storageArc.setRoundedEdges(true);
        storageArc.setTouchInSide(false);
        storageArc.invalidate();
        // Stays at 50 until the first handler message replaces it with counter, which climbs from
        // 0.
        storageArc.setProgress(50);
        new Thread(new ProgressRunnable(this)).start();
    }

    private void bindViews(View parent) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/main.ttf");
        storageArc = parent.findViewById(R.id.arc_storage);
        storagePercentText = parent.findViewById(R.id.seekArcProgress);
        storageSpaceText = parent.findViewById(R.id.seekArcProgress2);
        TextView storage_txt_space = parent.findViewById(R.id.txt_space);
        ImageView alert = parent.findViewById(R.id.alert);
        // The alert appears only at 90 percent usage or above.
        if (DeviceStats.getStorageUsagePercent() >= 90) {
            alert.setVisibility(View.VISIBLE);
        }
        storagePercentText.setTypeface(typeface);
        storageSpaceText.setTypeface(typeface);
        try {
            // Shows getStorageSize(1) over getStorageSize(3), each passed through formatFileSize
            // with true. Any exception is printed, and the layout text stays.
            storage_txt_space.setText(DeviceStats.formatFileSize(DeviceStats.getStorageSize(1), true) + "/" + DeviceStats.formatFileSize(DeviceStats.getStorageSize(3), true));
        } catch (Exception exp) {
            System.out.println("1200 exp " + exp);
        }


        storageArc.setOnSeekArcChangeListener(new StorageSeekListener(this));
        // The lambda reads activity and tracker at click time, so createView must have set both
        // first.
        storageArc.setOnClickListener(view -> {
            AnalyticsLogger.logEvent2(activity , "AN_FIREBASE_DASHBOARD_STORAGE");
            activity.startActivity(new Intent(activity, JunkCleanActivity.class));
            this.tracker.updateNotification(this.activity, false);
        });
    }

    public View createView(Activity activity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = activity;
        tracker = new NotificationHelper();

        View view = inflater.inflate(R.layout.home_clean_fragment, container, false);
        bindViews(view);
        // Zeroed before the thread starts, because the runnable adds to whatever value counter
        // holds.
        progressValue = 0;
        counter = 0;
        startStorageAnimation();
        return view;
    }

}
