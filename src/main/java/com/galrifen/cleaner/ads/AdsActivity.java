/*
 * Sets the ads layout, then passes its ads_container view and an AdsProgressHider for this
 * activity to the start method of a new AdsViewWrapper.
 */
package com.galrifen.cleaner.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;

public class AdsActivity extends AppCompatActivity {

    AdsViewWrapper adsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        adsHelper = new AdsViewWrapper(this);
        adsHelper.start((ViewGroup) findViewById(R.id.ads_container), new AdsProgressHider(this));
    }

}
