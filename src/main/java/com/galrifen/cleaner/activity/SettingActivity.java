/*
 * Sets the toolbar as the action bar with the title and an up arrow, then places a new
 * SettingFragment in setting_container.
 */
package com.galrifen.cleaner.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.fragments.SettingFragment;

/**
 * Hosts SettingFragment on its own screen. The fragment handles the toolbar's up arrow itself.
 */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.settings));
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SettingFragment settingFragment = new SettingFragment();
        // Lets the fragment receive menu item selections, the up arrow among them.
        settingFragment.setHasOptionsMenu(true);
        // Runs on every creation, so after recreation a new fragment replaces the restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_container, settingFragment).commit();
    }
}
