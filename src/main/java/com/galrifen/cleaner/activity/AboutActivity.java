/*
 * Shows the About screen: a toolbar with an up arrow, the installed version name, and five
 * tappable rows, each wired to a listener that holds this activity. onCreate must inflate the
 * layout before init() looks the rows up. The three open methods each fire an ACTION_VIEW intent
 * for one of the URL fields. They are package-private and final, so listener classes in the same
 * package can call them.
 */
package com.galrifen.cleaner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galrifen.cleaner.R;

public class AboutActivity extends AppCompatActivity
{
    private TextView versionText;
    private RelativeLayout checkForUpdateLayout, websiteLayout, likeOnFacebookLayout, moreAppsLayout, feedback;
    /**
     * Targets for the view intents below; the page address is tried first in openFacebookPage,
     * before its generic fallback.
     */
    String facebookUrl = "https://www.facebook.com/example-app-page/";
    String websiteUrl = "http://app-website.example";
    String playStoreDeveloperUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

    /**
     * Looks up the five rows and attaches one listener to each; it needs the content view already
     * set, so onCreate calls it last.
     */
    private void init()
    {
        checkForUpdateLayout = findViewById(R.id.checkForUpdate);
        feedback = findViewById(R.id.feedback);
        websiteLayout = findViewById(R.id.website);
        likeOnFacebookLayout = findViewById(R.id.likeonfb);
        moreAppsLayout = findViewById(R.id.moreappplaystore);
        checkForUpdateLayout.setOnClickListener(new AboutCheckForUpdateClickListener(this));
		feedback.setOnClickListener(new AboutLicenseClickListener(this));
        websiteLayout.setOnClickListener(new AboutFirstClickListener(this));
        likeOnFacebookLayout.setOnClickListener(new AboutSecondClickListener(this));
        moreAppsLayout.setOnClickListener(new AboutThirdClickListener(this));
    }

    /**
     * Opens websiteUrl in whatever app handles a view intent for it, started from the passed
     * context. If starting it throws, for example when no app can handle the URL, the exception is
     * caught and nothing else happens.
     */
    final void openWebsite(Context context)
    {
        try
        {
            Intent website = new Intent(Intent.ACTION_VIEW);
            Uri web = Uri.parse(websiteUrl);
            website.setData(Uri.parse(websiteUrl));
            context.startActivity(website);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Same pattern as openWebsite, aimed at the developer store listing URL; a failure to start is
     * caught without any message.
     */
    final void openPlayStoreDeveloper(Context context)
    {
        try
        {
            Intent developerActivity = new Intent(Intent.ACTION_VIEW);
            Uri web = Uri.parse(playStoreDeveloperUrl);
            developerActivity.setData(Uri.parse(playStoreDeveloperUrl));
            context.startActivity(developerActivity);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Tries the page URL first. If starting that throws, a second view intent for the main site is
     * started from this activity rather than the passed context. An exception from that second
     * attempt is not caught here.
     */
    final void openFacebookPage(Context context)
    {
        try
        {
            Intent fbIntent = new Intent(Intent.ACTION_VIEW);
            Uri web = Uri.parse(facebookUrl);
            fbIntent.setData(Uri.parse(facebookUrl));
            context.startActivity(fbIntent);
        }
        catch (Exception e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.about));
        toolbar.setTitleTextColor(getResources().getColor(R.color.deep_white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getPackageInfo with flags 0 returns the basic record, which already carries versionName.
        PackageInfo pInfo = null;
        try
        {
            pInfo = AboutActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        versionText = (TextView) findViewById(R.id.versionName);
        String appversion = getResources().getString(R.string.version);
        // The label is the localized version string, a space, then the installed versionName.
        versionText.setText(appversion + " " + version);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            // The toolbar's up arrow arrives as android.R.id.home and closes this screen; the call
            // still falls through to the superclass for its return value.
            case android.R.id.home:
				finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
