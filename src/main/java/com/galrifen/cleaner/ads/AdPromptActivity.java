/*
 * Shows a title-less prompt screen whose title, subtitle and icon visibility come from intent
 * extras, with an AdsManager view added to the bottom layout. onCreate sets the layout, gets the
 * CampaignManager and AdsManager instances, adds the bottom ad view, then calls populateViews.
 * populateViews must run after setContentView so that its findViewById lookups find the views.
 */
package com.galrifen.cleaner.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.server.campaign.CampaignManager;

public class AdPromptActivity extends AppCompatActivity{

    private AdsManager aHandler;
    private CampaignManager handler;
    private LinearLayout bottomLayout;

    /**
     * Runs only when the intent carries extras; "_header" and "_footer" are read as strings, and
     * "_is_icon" reads as false when absent.
     */
    private void populateViews() {
        Intent i = getIntent();
        if(i != null && i.getExtras() !=null){
            String header = i.getExtras().getString("_header");
            String footer = i.getExtras().getString("_footer");
            boolean isIcon = i.getExtras().getBoolean("_is_icon");

            TextView footerView = (TextView)findViewById(R.id.tv_subTitle);
            TextView headerView = (TextView)findViewById(R.id.tv_title);
            ImageView iconView = (ImageView) findViewById(R.id.iv_icon);

            // An empty string or "na" in any letter case hides the title; any other text is shown.
            // The footer below follows the same rule.
            if(header.equalsIgnoreCase("") || header.equalsIgnoreCase("na")){
                headerView.setVisibility(View.GONE);
            }else {
                headerView.setText(header);
            }

            if(footer.equalsIgnoreCase("") || footer.equalsIgnoreCase("na")){
                footerView.setVisibility(View.GONE);
            }else {
                footerView.setText(footer);
            }
            if(isIcon){
                iconView.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the texts do
                // not shift when it is hidden.
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adprompt);

        handler = CampaignManager.getInstance();
        aHandler = AdsManager.getInstance();

        bottomLayout = (LinearLayout) findViewById(R.id.layoutBottom);
        bottomLayout.addView(aHandler.getBottomAdView(this));
        populateViews();

    }
}
