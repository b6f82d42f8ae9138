/*
 * Lets the user turn a do-not-disturb setting on or off and pick its start and end times, storing
 * the flag through AppSettings. The switch's click handler writes the new flag, then moves the
 * screen between two states. enableTimePickers hides an overlay and makes both 24-hour pickers
 * usable, with time-change listeners. disableTimePickers shows the overlay over the pickers and
 * sends taps to a separate listener. init loads the stored times and applies the current state,
 * and onResume reapplies that state from the stored flag each time the screen comes forward.
 */
package com.galrifen.cleaner.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.preferences.AppSettings;

public class DNDActivity extends AppCompatActivity implements View.OnClickListener
{
    private TimePicker startTimePicker, endTimePicker;
    private SwitchCompat dndSwitch;
    private TextView statusText;
    private LinearLayout overlayLayout, pickerLayout;
    /**
     * Created in init, so onClick and onResume depend on init having run in onCreate first.
     */
    AppSettings dndSettings;

    /**
     * Both this and disableTimePickers use overlayLayout and the pickers, so they may only run
     * after init has looked the views up.
     */
    private void enableTimePickers()
    {
        // Hiding the overlay uncovers the pickers; it stays clickable, but while invisible it no
        // longer receives touches.
        overlayLayout.setVisibility(View.INVISIBLE);
        pickerLayout.setClickable(true);
        startTimePicker.setClickable(true);
        endTimePicker.setClickable(true);
        overlayLayout.setClickable(true);
        startTimePicker.setEnabled(true);
        endTimePicker.setEnabled(true);
        // New listener objects are attached on every call, replacing any set by an earlier call.
        startTimePicker.setOnTimeChangedListener(new DndStartTimeListener(this));
		endTimePicker.setOnTimeChangedListener(new DndEndTimeListener(this));
    }


    private void disableTimePickers()
    {
        overlayLayout.setVisibility(View.VISIBLE);
        pickerLayout.setClickable(false);
        startTimePicker.setClickable(false);
        endTimePicker.setClickable(false);
        startTimePicker.setEnabled(false);
        endTimePicker.setEnabled(false);
        overlayLayout.setClickable(true);
        // With the pickers disabled, taps land on the visible overlay and go to
        // DndToastClickListener instead.
        overlayLayout.setOnClickListener(new DndToastClickListener(this));
    }

    private void init()
    {
        startTimePicker = findViewById(R.id.startTimePicker);
        endTimePicker = findViewById(R.id.endTimePicker);
        dndSwitch = findViewById(R.id.dndswitch);
        statusText = findViewById(R.id.txt);
        overlayLayout = findViewById(R.id.translayout);
        pickerLayout = findViewById(R.id.pickerLayout);
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
        dndSettings = new AppSettings(this);
        System.out.println("147 time picker onCreate " + dndSettings.getStartTime() + " " + dndSettings.getEndTime());
        // Stored times are parsed as hour and minute text split on the colon, so "22:30" gives
        // hour 22 and minute 30. A value with no colon or a non-numeric part throws here.
        startTimePicker.setCurrentHour(Integer.parseInt(dndSettings.getStartTime().split(":")[0]));
        startTimePicker.setCurrentMinute(Integer.parseInt(dndSettings.getStartTime().split(":")[1]));
        endTimePicker.setCurrentHour(Integer.parseInt(dndSettings.getEndTime().split(":")[0]));
        endTimePicker.setCurrentMinute(Integer.parseInt(dndSettings.getEndTime().split(":")[1]));
        // A click listener, unlike a checked-change listener, is not fired by the setChecked call
        // in onCreate, so restoring the switch there does not write the setting back.
        dndSwitch.setOnClickListener(this);
        if (dndSettings.isDnd())
        {
            statusText.setText(getResources().getString(R.string.on));
            enableTimePickers();
        }
        else
        {
            statusText.setText(getResources().getString(R.string.off));
            disableTimePickers();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dndswitch:
                // The switch has already toggled when the click is delivered, so isChecked gives
                // the new position, and that value is stored.
                if (dndSwitch.isChecked())
                {
                    dndSettings.setDnd(true);
                    statusText.setText(getResources().getString(R.string.on));
                    enableTimePickers();
                }
                else
                {
                    dndSettings.setDnd(false);
                    statusText.setText(getResources().getString(R.string.off));
                    disableTimePickers();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnd_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.settings));
        toolbar.setTitleTextColor(getResources().getColor(R.color.deep_white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adsbannerdnd);
        adContainer.addView(AdsManager.getInstance().getBannerView(this));
        init();
        // Runs after init so that dndSettings exists; it puts the stored flag on the switch
        // itself, which init does not do.
        dndSwitch.setChecked(dndSettings.isDnd());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Repeats init's on/off branch, so a flag changed while this screen was in the background
        // shows on return. On first launch it runs right after init and applies the same state
        // twice.
        if (dndSettings.isDnd())
        {
            statusText.setText(getResources().getString(R.string.on));
            enableTimePickers();
        }
        else
        {
            statusText.setText(getResources().getString(R.string.off));
            disableTimePickers();
        }
    }
}
