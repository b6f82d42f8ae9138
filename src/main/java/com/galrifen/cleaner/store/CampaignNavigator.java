/*
 * Opens campaign targets for the store screens: web links through an ACTION_VIEW intent and deep
 * links through MapperActivity. It can also read a text asset into one string.
 */
package com.galrifen.cleaner.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrifen.cleaner.mapper.MapperActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CampaignNavigator {
    private Context mContext;
    private final String bannerUrl= "http://store.example/engine/dashboard/newbanners?app_id=YOUR_APP_ID";


    public CampaignNavigator(Context context)
    {
        this.mContext=context;
    }


    /**
     * Reads the asset line by line and joins the lines with no separator, so a two-line file
     * holding "a" and "b" becomes "ab".
     */
    public String readAssetText(String asset_name) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(
                    new InputStreamReader(mContext.getAssets().open(asset_name)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        String line = null;
        StringBuilder sb = new StringBuilder();
        try {
            line = in.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        while (line != null) {
            sb.append(line);
            try {
                line = in.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("check for logs 01");
        return sb.toString();

    }

    /**
     * Starts MapperActivity with click_type set to "deeplink" and click_value set to value, using
     * the given context rather than the stored one.
     */
    public void openMapper(Context context,String value)
    {
        Intent startMapperIntent =
                new Intent(context,
                        MapperActivity.class).
                        putExtra("click_type","deeplink").putExtra("click_value",value);
        context.startActivity(startMapperIntent);
    }

    public void openUrl(Context context,String url)
    {
        if(url!=null && !url.equalsIgnoreCase("") && (url.contains("http://") || url.contains("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

}
