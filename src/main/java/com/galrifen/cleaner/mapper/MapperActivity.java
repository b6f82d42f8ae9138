/*
 * Reads click_type and click_value from the launching intent after initialising the ad manager. If
 * either extra is missing it only closes. A click_value of gcm_applaunch, in any letter case,
 * opens MainActivity. Any other value is forwarded, with its type, to SplashActivityV3.
 */
package com.galrifen.cleaner.mapper;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.activity.MainActivity;
import com.galrifen.cleaner.activity.SplashActivityV3;

public class MapperActivity extends AppCompatActivity {

    /**
     * Finishes first so this routing screen does not stay in the back stack; the start still goes
     * through because the activity is only torn down after the current callback returns.
     */
    private void openSplashScreen(String click_type, String click_value) {
        finish();
        Intent intent=new Intent(this, SplashActivityV3.class);
        intent.putExtra("click_type", click_type).putExtra("click_value", click_value);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdsManager.getInstance().init(this);

        Intent intent=getIntent();

        String click_type=intent.getStringExtra("click_type");
        String click_value=intent.getStringExtra("click_value");

        System.out.println("jdoe 123 MapperActivity key type "+click_type+" value "+click_value);


        if(click_type!=null && click_value!=null) {

            // The choice depends only on click_value; click_type is just passed along.
            if (!click_value.equalsIgnoreCase("gcm_applaunch")) {

                openSplashScreen(click_type,click_value);
            }else{
                Intent intentMain=new Intent(this, MainActivity.class);
                startActivity(intentMain);
                finish();
            }
        }else{
            finish();
        }

    }
}
