/*
 * Builds the home RAM card and animates its arc from 0 up to the current RAM-usage percentage.
 * createView stores the activity, binds views and listeners, resets progressValue and counter,
 * then starts the animation. startRamAnimation resets the arc and starts a RamProgressRunnable
 * thread, which raises progressValue and posts message 1 to the RamProgressHandler in handler.
 * That handler applies the value to the arc on its own thread, and each arc change reaches
 * RamSeekListener, which writes the number into ramSpaceText.
 */
package com.galrifen.cleaner.home;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.DeviceStats;
import com.galrifen.cleaner.util.NotificationHelper;
import com.galrifen.cleaner.util.SeekArc;

public class RamFragment {
    SeekArc ramArc;
    Activity activity;
    int progressValue;
    /**
     * Created when the fragment is constructed, so it binds to the looper of the constructing
     * thread.
     */
    Handler handler = new RamProgressHandler(this);
    TextView ramSpaceText;
    NotificationHelper tracker;
    private TextView ramPercentText;
    private int counter;

    final void startRamAnimation() {
        // The runnable counts up progressValue, not the arc, so the arc follows progressValue from
        // the first message on.
        ramArc.setProgress(0);
        ramArc.setRoundedEdges(true);
        ramArc.setTouchInSide(false);
        ramArc.invalidate();
        new Thread(new RamProgressRunnable(this)).start();
    }

    private void bindViews(View parent) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/main.ttf");
        ramPercentText = parent.findViewById(R.id.seekArcProgress);
        ramArc = parent.findViewById(R.id.arc_ram);
        ramSpaceText = parent.findViewById(R.id.seekArcProgress2);
        TextView ram_txt_space = parent.findViewById(R.id.txt_space);

        ImageView alert = parent.findViewById(R.id.alert);
        // The alert icon shows only at 90 percent usage or more; otherwise it keeps its layout
        // visibility.
        if (DeviceStats.getRamUsagePercent(activity) >= 90) {
            alert.setVisibility(View.VISIBLE);
        }
        ramPercentText.setTypeface(typeface);
        ramSpaceText.setTypeface(typeface);
        try {
            // Any exception here is printed, and the text keeps its layout value.
            ram_txt_space.setText(DeviceStats.getUsedRam(activity) + "/" + DeviceStats.getTotalRam());
        } catch (Exception exp) {
            System.out.println("1200 exp " + exp);
        }

        ramArc.setOnSeekArcChangeListener(new RamSeekListener(this));
        ramArc.setOnClickListener(new RamClickListener(this));
    }

    public View createView(Activity activity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = activity;
        tracker = new NotificationHelper();

        View view = inflater.inflate(R.layout.home_ram_fragment, container, false);
        bindViews(view);
        Log.i("ram>>>", "onCreateView: " + DeviceStats.getTotalRam());
        Log.i("ram>>>", "onCreateView: " + DeviceStats.getUsedRam(this.activity));

        // Reset before startRamAnimation, because the runnable counts up from the current
        // progressValue.
        progressValue = 0;
        counter = 0;
        prepareRamView();
        startRamAnimation();
        return view;
    }

    private void prepareRamView() {
    }
}
