/*
 * Shows a list of strings from the launching intent as one newline-separated block in a text view.
 * The list is read from the extra keyed by UpdateNotification.EXTRA_KEY. It must be present, since
 * its size is read before any check.
 */
package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.galrifen.cleaner.R;

import java.util.ArrayList;

public class ExampleNoti extends Activity
{
    UpdateNotification updateNotification;
    android.content.pm.PackageManager packageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notiexample);
        updateNotification = new UpdateNotification();
        packageManager = ExampleNoti.this.getApplicationContext().getPackageManager();
        TextView tv = (TextView) findViewById(R.id.textView);
        Intent intent = getIntent();
        ArrayList<String> data = (ArrayList<String>) intent.getSerializableExtra(updateNotification.EXTRA_KEY);
        System.out.println("checking list size" + data.size());
        StringBuilder sb = new StringBuilder();
        for (String s : data)
        {
            sb.append(s).append("\n");
            System.out.println("checking list items " + s);
        }
        // Each entry is followed by a newline, and trim drops the last one. For a list of "a" and
        // "b", the builder holds "a\nb\n" and the view shows "a\nb".
        String textViewString = sb.toString().trim();
        tv.setText(textViewString);
    }
}
