/*
 * Shows two tabs, fix updates and tentative updates, whose titles carry counts read from
 * AppPreferences. onCreate sets up the toolbar and two untitled tabs and opens ScanPromptActivity
 * when either stored list is empty. Each onResume attaches a new UpdatesPagerAdapter, writes the
 * counted titles, links the pager and the tabs, and posts TabRefreshTask to write them again 1.5
 * seconds later. A result carrying the "isUninstalled" extra runs onResume again, so the counts
 * follow the change.
 */
package com.galrifen.cleaner.softwareupdate;

import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrifen.cleaner.R;

import java.util.ArrayList;

public class UpdatesAppsActivity extends AppCompatActivity
{
    ViewPager viewPager;
    TabLayout tabLayout;
    AppPreferences prefs;
    /**
     * Package-private, like the pager, tabs and preferences, because TabRefreshTask reads and
     * writes them directly.
     */
    ArrayList<String> fixUpdateApps, tentativeUpdateApps;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold; any other result leaves the tabs as they were.
        if (requestCode == 74 && resultCode == -1 && data != null && data.hasExtra("isUninstalled"))
        {
            onResume();
            System.out.println("SoftwareUpdateActivity.onActivityResult isUninstalled");
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_softwareupdate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.softwareupdate));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = new AppPreferences(this);
        fixUpdateApps = new ArrayList<>();
        tentativeUpdateApps = new ArrayList<>();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The tabs start untitled, and onResume fills in each title with its count.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(0);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Opens the scan prompt if either list is empty, not only when both are; both getters must
        // return non-null here.
        if(prefs.getUpdateList().size()==0 || prefs.getVariesList().size()==0)
            startActivity(new Intent(UpdatesAppsActivity.this, ScanPromptActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        // Two pages, matching the two tabs added in onCreate.
        UpdatesPagerAdapter pagerAdapter = new UpdatesPagerAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(pagerAdapter);
        // Entered when at least one stored list is non-null.
        if(prefs.getUpdateList() != null || prefs.getVariesList() != null)
        {
            fixUpdateApps=prefs.getUpdateList();
            tentativeUpdateApps=prefs.getVariesList();
            System.out.println("SoftwareUpdateActivity.onResume "+fixUpdateApps.size()+" "+tentativeUpdateApps.size());
            // Each title reads as its label followed by the count in brackets, such as "(4)" for
            // four packages.
            tabLayout.getTabAt(0).setText(getString(R.string.fix_update) + "(" + fixUpdateApps.size() + ")");
            tabLayout.getTabAt(1).setText(getString(R.string.tenative_update) + "(" + tentativeUpdateApps.size() + ")");
            tabLayout.getTabAt(0).select();
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new UpdatesTabListener(this));
            try
            {
                // Created on the main thread, so the posted task runs there as well, where tab
                // titles may be changed.
                final Handler handler = new Handler();
                // refresh the tab counts again after a short delay
                handler.postDelayed(new TabRefreshTask(this), 1500L);
            }
            catch (Exception error)
            {
                System.out.println("SoftwareUpdateActivity.onResume "+error.getMessage());
            }
        }
        super.onResume();
    }
}
