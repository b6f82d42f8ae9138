/*
 * Campaign support code: reads a bundled asset file into one string, opens the in-app mapper
 * screen for a deep-link key, and opens web links in a viewing app. readAsset uses the context
 * given to the constructor; the other two methods use the context passed to them.
 */
package com.galrifen.cleaner.server.campaign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrifen.cleaner.mapper.MapperActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CampaignHelper {

    private final String bannerUrl = "http://engine.example/engine/dashboard/newbanners?app_id=YOUR_APP_ID";
    private Context mContext;




    public CampaignHelper(Context context){

        mContext = context;
    }


    /**
     * Reads the asset line by line and joins the lines with no separator, so a file holding "ab"
     * then "cd" returns "abcd". Read errors are printed and the lines read so far are kept.
     */
    public  String readAsset(String fileName){

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(mContext.getAssets().open(fileName)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // do reading, usually loop until end of file reading
        StringBuilder sb = new StringBuilder();
        String mLine = null;
        try {
            mLine = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        while (mLine != null) {
            sb.append(mLine); // process line
            try {
                mLine = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("check for logs 01");
        return sb.toString();
    }

    public void openMapper(Context contextByPosition, String key) {

        Intent mIntent = new Intent(contextByPosition, MapperActivity.class);
        // MapperActivity receives the click as type deeplink, with the key as the click value.
        mIntent.putExtra("click_type","deeplink").putExtra("click_value",key);

        contextByPosition.startActivity(mIntent);
    }




    public void openUrl(Context contextByPosition, String predict) {

        // Null or empty input does nothing.
        if (predict!=null&&!predict.equalsIgnoreCase("")){
            if (predict.contains("http://") || predict.contains("https://")){

                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(predict));
                contextByPosition.startActivity(mIntent);

            }
        }
    }
}
