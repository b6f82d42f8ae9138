/*
 * Screen that starts campaign loading and wires two buttons: one opens the full campaign list and
 * the other prints the loaded campaign data to standard output.
 */
package com.galrifen.cleaner.server;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.server.campaign.CampaignManager;

public class CampaignActivity extends AppCompatActivity {


    private Button large;
    private Button small;
    private Button ads;
    CampaignManager  campaignManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaign);
         large = (Button)findViewById(R.id.large);
        small = (Button)findViewById(R.id.small);
        ads = (Button)findViewById(R.id.ads);
        // init gets no callback, so results are only read later through the manager's getters; it
        // also casts this activity and sends the network request at once.
        campaignManager = CampaignManager.getInstance();
        campaignManager.init(this,null);

        small.setOnClickListener(new OpenAllCampaignListener(this));

        large.setOnClickListener(new DebugCampaignListener(this));



    }
}
