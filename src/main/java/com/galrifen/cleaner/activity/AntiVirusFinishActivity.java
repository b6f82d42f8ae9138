package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.galrifen.cleaner.R;

/**
 * Scan completion screen.
 */
public class AntiVirusFinishActivity extends Activity
{
    private Button done;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antivirus_scan_finish);
        done = (Button) findViewById(R.id.done);
        // The done button's behaviour lives in AntiVirusFinishClickListener, which receives this
        // activity.
        done.setOnClickListener(new AntiVirusFinishClickListener(this));
    }
}
