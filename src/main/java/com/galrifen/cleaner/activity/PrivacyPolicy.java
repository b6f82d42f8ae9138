/*
 * Shows either the privacy policy or the terms page, chosen by the boolean "_is_privacy" extra,
 * rendered as HTML in a text view. onCreate sets the toolbar title and starts a PolicyLoadTask.
 * Its doInBackground calls fetchPolicyText off the main thread, and its onPostExecute renders the
 * result on the main thread. The download must stay in the background, because Android refuses
 * network access on the main thread.
 */
package com.galrifen.cleaner.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrifen.cleaner.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class PrivacyPolicy extends AppCompatActivity {
    private TextView privacy;

    /**
     * Downloads the page for "privacy" or "terms", matched without regard to case, line by line,
     * keeping newlines. On a malformed URL or a read error it logs and returns whatever was read
     * so far, which is empty if the connection never opened.
     */
    private String fetchPolicyText(String pageName) {

        String strPrivacy = "";
        URL url = null;
        try {
            if (pageName.equalsIgnoreCase("privacy")) {
                String URL_PRIVACY = "http://apppages.example/railway/dashboard/apppages?webid=batteryoptimizer&pagename=Privacy-Policy";
                System.out.println("URL_PRIVACY " + URL_PRIVACY);
                url = new URL(URL_PRIVACY);
            } else if (pageName.equalsIgnoreCase("terms")) {
                String URL_TERMS = "http://apppages.example/railway/dashboard/apppages?webid=batteryoptimizer&pagename=Terms";
                System.out.println("URL_TERMS " + URL_TERMS);
                url = new URL(URL_TERMS);
            }

            // Reading from the URL
            final BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            try {
                String str;
                while ((str = reader.readLine()) != null) {
                    strPrivacy += str + "\n";
                }
            } finally {
                // Closed in finally, so the stream is released even when a read fails partway.
                reader.close();
            }
        } catch (MalformedURLException ex) {
            System.out.println("Exception MalformedURL " + ex);
        } catch (IOException ex) {
            System.out.println("Exception IOException " + ex);
        }
        return strPrivacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);

        Toolbar toolbar = findViewById(R.id.toolBar_privacy);
        toolbar.setTitleTextColor(Color.WHITE);

        privacy = findViewById(R.id.privacy);

        // getExtras() must not be null here. A missing "_is_privacy" key reads as false, so the
        // terms page is shown.
        if (getIntent().getExtras().getBoolean("_is_privacy")) {
            toolbar.setTitle("Privacy Policy");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            new PolicyLoadTask().execute("privacy");
        } else if (!getIntent().getExtras().getBoolean("_is_privacy")) {
            toolbar.setTitle("Terms & Conditions");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            new PolicyLoadTask().execute("terms");

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class PolicyLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // HTML rendering treats the kept newlines as plain whitespace, so the page's own
            // markup decides the layout.
            privacy.setText(Html.fromHtml(s));
        }

        @Override
        protected String doInBackground(String... strings) {

            return fetchPolicyText(strings[0]);
        }
    }
}
