/*
 * Shows the "_header" and "_footer" intent extras in two text views and wires the complete button
 * to a FinishOnClickListener for this activity.
 */
package com.galrifen.cleaner.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galrifen.cleaner.R;

public class FullAdsInfoActivity extends Activity{

    private TextView headerText;
    private TextView footerText;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adinfocampaign);

        headerText = (TextView)findViewById(R.id.tv1);
        footerText = (TextView)findViewById(R.id.tv2);

        Intent i = getIntent();
        // getStringExtra returns null for a missing extra, and TextView.setText shows null as
        // empty text.
        String header = i.getStringExtra("_header");
        String footer = i.getStringExtra("_footer");

        headerText.setText(header);
        footerText.setText(footer);

        findViewById(R.id.complete).setOnClickListener(new FinishOnClickListener(this));
    }
}
