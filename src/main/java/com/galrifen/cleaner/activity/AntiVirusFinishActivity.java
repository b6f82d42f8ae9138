package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.galrifen.cleaner.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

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
        ((TextView) findViewById(R.id.textViewResult)).setText(readResult());
    }

    /**
     * The result in the report ScanService wrote: the number of threats and one "signature: name"
     * line per hit, or the clean message when the report lists none.
     */
    private String readResult()
    {
        int count = 0;
        StringBuilder hits = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(openFileInput("scan_report.txt"))))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                String[] fields = line.split("\t");
                if (fields[0].equals("threat"))
                {
                    hits.append('\n').append(fields[1]).append(": ").append(fields[2]);
                    count++;
                }
            }
        }
        catch (IOException e)
        {
            // No report yet: nothing was found.
        }
        return count == 0 ? getString(R.string.antivirus_result_clean) : getString(R.string.antivirus_result_threats, count) + hits;
    }
}
