/*
 * Shows the alert settings screen: nine switches each mirror one boolean in the cleaner's
 * AppSettings, and a Do Not Disturb row opens DNDActivity. onActivityCreated binds the views,
 * creates the preferences object, shows the DND state and sets each switch from its stored value.
 * onClick writes the clicked switch's new state back to its preference. onResume refreshes the DND
 * row so changes made in DNDActivity show on return.
 */
package com.galrifen.cleaner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.DNDActivity;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.util.NotificationHelper;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private SwitchCompat chargingSwitch, lowPowerSwitch, batteryChargerSwitch, batteryDrainSwitch, highJunkSwitch, highMemorySwitch, highCacheSwitch, duplicateImageSwitch, newInstallSwitch;
    /**
     * endTimeText does double duty: it shows the DND end time when DND is on and the off text when
     * it is off.
     */
    private TextView startTimeText, endTimeText, dndLabel;
    private AppSettings preferences;
    public ScrollView settingScrollView;

    /**
     * Updates Do Not Disturb in App
     */
    private void refreshDndState() {
        // With DND on, both stored times are shown along with the label. With it off, the start
        // time and label become INVISIBLE, which keeps their space, and endTimeText shows the off
        // string.
        if (this.preferences.isDnd()) {
            this.startTimeText.setVisibility(View.VISIBLE);
            this.dndLabel.setVisibility(View.VISIBLE);
            this.startTimeText.setText(this.preferences.getStartTime());
            this.endTimeText.setText(this.preferences.getEndTime());
        } else if (!this.preferences.isDnd()) {
            this.startTimeText.setVisibility(View.INVISIBLE);
            this.dndLabel.setVisibility(View.INVISIBLE);
            this.endTimeText.setText(getResources().getString(R.string.off));
        }
    }


    /**
     * Must run before refreshDndState or any switch setup, because it creates the preferences
     * object those calls read. It also makes this fragment the click listener for every switch and
     * the DND row.
     */
    private void bindViews(View view) {
        this.chargingSwitch = view.findViewById(R.id.charging_switch);
        this.lowPowerSwitch = view.findViewById(R.id.low_power_switch);
        this.batteryChargerSwitch = view.findViewById(R.id.battery_charger_switch);
        this.batteryDrainSwitch = view.findViewById(R.id.battery_drain_switch);
        this.highJunkSwitch = view.findViewById(R.id.high_junk_switch);
        this.highCacheSwitch = view.findViewById(R.id.high_cache_switch);
        this.highMemorySwitch = view.findViewById(R.id.high_memory_switch);
        this.duplicateImageSwitch = view.findViewById(R.id.duplicate_image_switch);
        this.newInstallSwitch = view.findViewById(R.id.new_install_switch);
        // The DND row is needed only for its click listener, so it stays a local variable.
        RelativeLayout dndLayout = view.findViewById(R.id.dnd_layout);
        this.startTimeText = view.findViewById(R.id.startTime);
        this.endTimeText = view.findViewById(R.id.endTime);
        this.dndLabel = view.findViewById(R.id.txt);
        this.preferences = new AppSettings(getActivity());
        this.chargingSwitch.setOnClickListener(this);
        this.lowPowerSwitch.setOnClickListener(this);
        this.batteryChargerSwitch.setOnClickListener(this);
        this.batteryDrainSwitch.setOnClickListener(this);
        this.highJunkSwitch.setOnClickListener(this);
        this.highCacheSwitch.setOnClickListener(this);
        this.highMemorySwitch.setOnClickListener(this);
        this.duplicateImageSwitch.setOnClickListener(this);
        this.newInstallSwitch.setOnClickListener(this);
        dndLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getView is non-null here because onCreateView returned the inflated layout.
        View view = getView();
        this.settingScrollView = view.findViewById(R.id.setting_scrollview);
        bindViews(view);
        refreshDndState();
        System.out.println("starttime " + this.preferences.isMissedSmsValue());
        // The charging switch is backed by the missed-SMS preference, both here and in onClick.
        this.chargingSwitch.setChecked(this.preferences.isMissedSmsValue());
        this.lowPowerSwitch.setChecked(this.preferences.isLowAlert());
        this.batteryChargerSwitch.setChecked(this.preferences.isFullAlert());
        this.batteryDrainSwitch.setChecked(this.preferences.isBatDrain());
        this.highJunkSwitch.setChecked(this.preferences.isHighJunk());
        this.highMemorySwitch.setChecked(this.preferences.isHighMem());
        this.highCacheSwitch.setChecked(this.preferences.isHighCache());
        this.duplicateImageSwitch.setChecked(this.preferences.isImgDupAlert());
        this.newInstallSwitch.setChecked(this.preferences.isNewAppAlert());
    }

    /**
     * Save Settings to preferences
     */
    @Override
    public void onClick(View view) {
        // A SwitchCompat has already toggled by the time onClick runs, so isChecked is the new
        // state to store; for example, turning the low power switch on calls setLowAlert(true).
        if (view.getId() == R.id.charging_switch) {
            if (this.chargingSwitch.isChecked()) {
                this.preferences.setMissedSmsValue(true);
            } else {
                this.preferences.setMissedSmsValue(false);
            }
        }
        if (view.getId() == R.id.low_power_switch) {
            if (this.lowPowerSwitch.isChecked()) {
                this.preferences.setLowAlert(true);
            } else {
                this.preferences.setLowAlert(false);
            }
        }
        if (view.getId() == R.id.battery_charger_switch) {
            if (this.batteryChargerSwitch.isChecked()) {
                this.preferences.setFullAlert(true);
            } else {
                this.preferences.setFullAlert(false);
            }
        }
        if (view.getId() == R.id.battery_drain_switch) {
            if (this.batteryDrainSwitch.isChecked()) {
                this.preferences.setBatDrain(true);
            } else {
                this.preferences.setBatDrain(false);
            }
        }
        if (view.getId() == R.id.high_junk_switch) {
            if (this.highJunkSwitch.isChecked()) {
                this.preferences.setHighJunk(true);
            } else {
                this.preferences.setHighJunk(false);
            }
        }
        if (view.getId() == R.id.high_memory_switch) {
            if (this.highMemorySwitch.isChecked()) {
                this.preferences.setHighMem(true);
            } else {
                this.preferences.setHighMem(false);
            }
        }
        if (view.getId() == R.id.high_cache_switch) {
            if (this.highCacheSwitch.isChecked()) {
                this.preferences.setHighCache(true);
            } else {
                this.preferences.setHighCache(false);
            }
        }
        if (view.getId() == R.id.duplicate_image_switch) {
            if (this.duplicateImageSwitch.isChecked()) {
                this.preferences.setImgDupAlert(true);
            } else {
                this.preferences.setImgDupAlert(false);
            }
        }
        // The DND row is handled as the else of this last check, so it is reached only when the id
        // is not new_install_switch. It opens DNDActivity and reports the opening.
        if (view.getId() == R.id.new_install_switch) {
            if (this.newInstallSwitch.isChecked()) {
                this.preferences.setNewAppAlert(true);
            } else {
                this.preferences.setNewAppAlert(false);
            }
        } else if (view.getId() == R.id.dnd_layout) {
            startActivity(new Intent(getActivity(), DNDActivity.class));
            new NotificationHelper().onFeatureOpened(getActivity(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are looked up later, in onActivityCreated, not here.
        return layoutInflater.inflate(R.layout.fragment_setting, viewGroup, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home (up) button finishes the whole host activity; the event is still passed to the
        // superclass afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the DND preference so times changed in DNDActivity appear on return.
        refreshDndState();
        this.settingScrollView.scrollTo(0, 0);
    }
}
