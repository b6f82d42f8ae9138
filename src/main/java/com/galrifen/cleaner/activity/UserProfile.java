/*
 * Shows a profile passed as a JSON string in the "userProfile" extra. Its email and name fill two
 * text views, and the URL under picture.data.url is loaded into the image view with Picasso.
 */
package com.galrifen.cleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class UserProfile extends AppCompatActivity {
    ImageView profileImageView;
    TextView emailView,nameView;
    JSONObject response, pictureJson,dataJson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Intent intent = getIntent();
        String jsonData = intent.getStringExtra("userProfile");
        Log.w("Jsondata", jsonData);
        nameView = (TextView)findViewById(R.id.UserName);
        profileImageView = (ImageView)findViewById(R.id.profilePic);
        emailView = (TextView)findViewById(R.id.email);
        // The steps run in order and stop at the first failure, so a missing picture still leaves
        // email and name shown. The exception is only logged.
        try {
            response = new JSONObject(jsonData);
            emailView.setText(response.get("email").toString());
            nameView.setText(response.get("name").toString());
            // picture and its data are re-parsed from their string forms, so each may be a nested
            // object or a string of JSON text.
            pictureJson = new JSONObject(response.get("picture").toString());
            
             dataJson = new JSONObject(pictureJson.getString("data"));
            Picasso.get().load(dataJson.getString("url")).into(profileImageView);
        }catch (Exception e){
            System.out.println("exception in UserProfile "+e);
            e.printStackTrace();
        }
    }
}
