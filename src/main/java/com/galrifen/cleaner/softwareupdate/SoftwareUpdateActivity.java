/*
 * Hosts the software-update screen: a toolbar with search and settings actions over four tabs
 * backed by a ViewPager. onCreate builds the tabs, the pager adapter and the preferences but
 * leaves the adapter unattached. Each onResume reads AppPreferences flags and lists to choose
 * between showing the tabs through showTabs, opening ScanPromptActivity, or closing the screen. A
 * tap handled by onClick opens UpdatesAppsActivity only when a network is available and shows a
 * toast otherwise. The search field forwards queries to SearchQueryListener together with its menu
 * item.
 */
package com.galrifen.cleaner.softwareupdate;

import android.graphics.Color;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.inhouse.ConnectivityChecker;

import com.google.android.material.tabs.TabLayout;
import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AnalyticsLogger;

public class SoftwareUpdateActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Set only in onCreateOptionsMenu, so it stays null until the menu has been inflated.
     */
    private Menu menu;
    /**
     * Inflated without a parent in onCreate, with this activity as its click listener.
     */
    private ImageView refreshIcon;
    ViewPager viewPager;
    AppTabsPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    SearchView searchView;
    private AppPreferences prefs;
    /**
     * Created on the first showTabs call and kept, so later calls do not stack a second
     * pager-to-tab listener.
     */
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;

    /**
     * Runs on resume, possibly many times: the page listener is added only once, and
     * setOnTabSelectedListener replaces any earlier tab listener rather than adding another.
     */
    private void showTabs()
    {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        if (pageChangeListener == null)
        {
            pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        tabLayout.setOnTabSelectedListener(new SoftwareUpdateTabListener(this));
    }

    @Override
    public void onClick(View view)
    {
        // The update list screen opens only with a network, and the analytics event is logged on
        // that path alone.
        if (ConnectivityChecker.isNetworkAvailable(SoftwareUpdateActivity.this))
        {
            AnalyticsLogger.logEvent2(SoftwareUpdateActivity.this,"AN_FIREBASE_SOFTAWARE_BTN_UPDATE");
            startActivity(new Intent(SoftwareUpdateActivity.this,UpdatesAppsActivity.class));
        }
        else
        {
            Toast.makeText(this, this.getResources().getString(R.string.internetConnetion), 0).show();
        }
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
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.fix_update)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tenative_update)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.downloadedapps)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.systemapps)));
        tabLayout.setTabGravity(0);
        refreshIcon = (ImageView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_refresh, null);
        refreshIcon.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count follows the four tabs added above, so the adapter has to be built after
        // them.
        pagerAdapter = new AppTabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        Log.i("size>>>11", "onCreate: "+pagerAdapter.getCount());
        prefs = new AppPreferences(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        this.menu = menu;
        MenuItem item = menu.findItem(R.id.search );
        // The search item's action view is the AppCompat SearchView; its inner text field is
        // recoloured so that both the text and the hint show white.
        searchView = (SearchView) item.getActionView();
        EditText txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
        txtSearch.setTextColor(getResources().getColor(R.color.White));
        txtSearch.setHintTextColor(getResources().getColor(R.color.White));
        searchView.setOnQueryTextListener(new SearchQueryListener(this,item));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any animated icon on the tapped item is started before its id is checked, whichever item
        // it is.
        Drawable icon = item.getIcon();
        if (icon instanceof Animatable)
        {
            ((Animatable) icon).start();
        }
        if (item.getItemId() == 16908332)
        {
            finish();
        }
        else if (item.getItemId() == R.id.setting)
        {
            AnalyticsLogger.logEvent2(SoftwareUpdateActivity.this,"AN_FIREBASE_SOFTAWARE_BTN_SETTING");
            Intent intent = new Intent(this, ActivitySetting.class);
            startActivity(intent);
        }
        // Every item, including those handled above, still goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        System.out.println("SoftwareUpdateActivity.onResume "+prefs.getBackPress()+" "+prefs.getScanPrompt());
        // After a check, tabs show when either list has entries; otherwise the scan prompt's
        // flags decide, as they do when checks are off.
        // && binds tighter than ||, so this reads: update list non-empty, or varies list
        // non-empty; each null check guards its own size call.
        if (prefs.isChecked() && (prefs.getUpdateList() != null && prefs.getUpdateList().size() > 0 || (prefs.getVariesList() != null && prefs.getVariesList().size() > 0)))
        {
            showTabs();
        }
        else if (prefs.getScanPrompt())
        {
            // With the scan-prompt flag set (a scan just ended), tabs show once and the flag
            // clears, so the next resume takes another branch.
            showTabs();
            prefs.setScanPrompt(false);
        }
        else if (!prefs.getBackPress())
        {
            // With no check result and no pending flags, the scan prompt opens over this screen.
            startActivity(new Intent(SoftwareUpdateActivity.this, ScanPromptActivity.class));
        }
        else
        {
            // With the back-press flag set, both flags reset and this screen closes instead of
            // opening the prompt again.
            prefs.setBackPress(false);
            prefs.setScanPrompt(false);
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets to the first page on every start; on the very first start no adapter is attached
        // yet, because showTabs runs later in onResume.
        viewPager.setCurrentItem(0);
    }
}
