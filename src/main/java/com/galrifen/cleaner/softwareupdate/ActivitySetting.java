/*
 * A settings screen with a toolbar that has up navigation, an ad banner, a notification switch and
 * five interval radio buttons. onCreate reads the switch state and the stored option index from
 * AppPreferences, shows the radio group and checks the matching button only when notifications are
 * on, and then attaches listeners. Each button gets its own listener, and each listener is given
 * this activity. onStop checks the button again from selectedOption.
 */
package com.galrifen.cleaner.softwareupdate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;

public class ActivitySetting extends AppCompatActivity {

    AppPreferences prefs;
    /**
     * Read from prefs in onCreate only when notifications are on; otherwise it keeps Java's
     * default 0, so onStop then checks radioOption1.
     */
    int selectedOption;

    SwitchCompat toggle;
    RadioButton radioOption1;
    RadioButton radioOption0;
    RadioButton radioOption2;
    RadioButton radioOption3;
    RadioButton radioOption4;

    RadioGroup radioGroup;
    boolean pendingToggle;
    private LinearLayout adsBannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysetting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.settings));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.adsBannerLayout = findViewById(R.id.adsbannerswsetting);

        this.adsBannerLayout.addView(AdsManager.getInstance().getBannerView(this));
        this.prefs = new AppPreferences(this);
        toggle = (SwitchCompat) findViewById(R.id.toggleButton);

        radioOption1 = (RadioButton) findViewById(R.id.radioButton1);
        radioOption0 = (RadioButton) findViewById(R.id.radioButton);
        radioOption2 = (RadioButton) findViewById(R.id.radioButton2);
        radioOption3 = (RadioButton) findViewById(R.id.radioButton3);
        radioOption4 = (RadioButton) findViewById(R.id.radioButton4);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // When this is false the radio group keeps the visibility the layout gives it, and no
        // button is checked.
        boolean notificationsEnabled = this.prefs.isChecked();
        if (notificationsEnabled) {
            radioGroup.setVisibility(View.VISIBLE);
            selectedOption = this.prefs.getSelected();
            System.out.println("ActivitySetting " + "here is RadioButton " + selectedOption);

            // Stored index 0 maps to radioOption1 and 1 maps to radioOption0, while 2 to 4 map to
            // the buttons of the same number; an index outside 0 to 4 leaves all buttons
            // unchecked.
            if (selectedOption == 0) {
                radioOption1.setChecked(true);
            } else if (selectedOption == 1) {
                radioOption0.setChecked(true);
            } else if (selectedOption == 2) {
                radioOption2.setChecked(true);
            } else if (selectedOption == 3) {
                radioOption3.setChecked(true);
            } else if (selectedOption == 4) {
                radioOption4.setChecked(true);
            }

        }

        // The switch is set before its listener is attached, so loading the saved state does not
        // fire the listener.
        toggle.setChecked(notificationsEnabled);
        System.out.println("ActivitySetting " + "here is preference value " + notificationsEnabled);
        toggle.setOnCheckedChangeListener(new NotificationToggleListener(this));
        radioOption1.setOnClickListener(new OneDayIntervalClickListener(this));
        radioOption0.setOnClickListener(new TwoDayIntervalClickListener(this));
        radioOption2.setOnClickListener(new FiveDayIntervalClickListener(this));
        radioOption3.setOnClickListener(new FifteenDayIntervalClickListener(this));
        radioOption4.setOnClickListener(new ThirtyDayIntervalClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen, and the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Uses the same index-to-button mapping as onCreate, so the checked button matches
        // selectedOption when the activity stops.
        if (this.selectedOption == 0) {
            this.radioOption1.setChecked(true);
        } else if (this.selectedOption == 1) {
            this.radioOption0.setChecked(true);
        } else if (this.selectedOption == 2) {
            this.radioOption2.setChecked(true);
        } else if (this.selectedOption == 3) {
            this.radioOption3.setChecked(true);
        } else if (this.selectedOption == 4) {
            this.radioOption4.setChecked(true);
        }
        // The time value is read here only to be logged.
        long timeValue = this.prefs.getTimeKey();
        System.out.println("notification preference value " + timeValue + " radioButton value " + this.prefs.getSelected());
    }
}
