/*
 * Shows a list of up to twelve launchable apps and a battery temperature reading. onCreate
 * registers batteryReceiver for ACTION_BATTERY_CHANGED. Only if more than a minute has passed
 * since the exit time stored in AppSettings does it post a KillTaskStarter 1500 ms later.
 * LoadAppsTask, given an option containing "init", builds coolableApps off the main thread from
 * the launchable installed apps. Its onPostExecute then shows those apps through KillAppAdapter in
 * the RecyclerView and reveals the optimize button. The receiver is unregistered in onDestroy.
 */
package com.galrifen.cleaner.cpucooler;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

public class CPUKillActivity extends AppCompatActivity {

    KillAppAdapter recyclerAdapter;
    private NotificationHelper dialogHelper;
    private RecyclerView listView;
    private TextView tempText;
    private Button optimizeButton;
    /**
     * Raw temperature extra, in tenths of a degree; batteryTemp holds the converted Celsius value.
     */
    private int temperature = 0;
    private float batteryTemp = 0;
    /**
     * installedApps holds the launchable apps and coolableApps up to 12 of them; both stay null
     * until LoadAppsTask runs with an "init" option.
     */
    private ArrayList<ApplicationInfo> coolableApps, installedApps;
    /*
    * Receives BATTERY_CHANGED broadcasts from the
    * system to track the temperature of the battery.
    * */
    private final BroadcastReceiver batteryReceiver = new KillReceiver(this);
    private LinearLayout adsBannerLayout;
    private AppSettings preferences;
    private AppListAdapter adapter;

    /**
     * Keeps, in input order, only the apps for which getLaunchIntentForPackage returns an intent.
     * An exception for one app is printed and skips that app without stopping the loop.
     */
    private ArrayList<ApplicationInfo> filterLaunchableApps(ArrayList<ApplicationInfo> installedApplications) {
        ArrayList<ApplicationInfo> applicationList = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo app : installedApplications) {
            try {
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(app.packageName);
                if (intent != null) {
                    applicationList.add(app);
                    System.out.println("<<< applist Size" + applicationList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applicationList;
    }

    /**
     * Takes the first 12 entries in list order, or all of a shorter list, and shuffles only those.
     */
    private ArrayList<ApplicationInfo> pickRandomApps(ArrayList<ApplicationInfo> applicationList) {
        ArrayList<ApplicationInfo> randomApplications = new ArrayList<>();
        for (int i = 0; i < 12 && i < applicationList.size(); i++) {
            randomApplications.add(applicationList.get(i));
        }
        // Only the copy is shuffled, so the input list keeps its order.
        Collections.shuffle(randomApplications);
        return randomApplications;
    }

    /**
     * True only when more than 60,000 ms, one minute, have passed since the stored exit time;
     * exactly 60,000 ms still counts as inside the cooldown.
     */
    private boolean isCooldownExpired() {
        long lastExit = preferences.getExitCpuTime();
        return System.currentTimeMillis() - lastExit > 60000;
    }


    private class AppViewHolder {
        ImageView appIcon;
        private TextView appName;
    }

    /**
     * Row adapter that reads coolableApps directly, so LoadAppsTask must have filled that list
     * before any rows are requested; getItemId gives 0 for every row.
     */
    private class AppListAdapter extends BaseAdapter {

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return coolableApps.size();
        }

        @Override
        public ApplicationInfo getItem(int position) {
            return coolableApps.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppViewHolder viewHolder = null;
            View v = convertView;
            if (v == null) {
                viewHolder = new AppViewHolder();
                v = LayoutInflater.from(CPUKillActivity.this).inflate(R.layout.cpu_kill_view, null);
                viewHolder.appIcon = (ImageView) v.findViewById(R.id.ivIcon);
                viewHolder.appName = (TextView) v.findViewById(R.id.tvAppName);
                v.setTag(viewHolder);
            } else {
                viewHolder = (AppViewHolder) v.getTag();
            }
            viewHolder.appIcon.setImageDrawable(coolableApps.get(position).loadIcon(getPackageManager()));
            viewHolder.appName.setText(coolableApps.get(position).loadLabel(getPackageManager()));

            return v;
        }
    }


    class LoadAppsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... integers) {
            String option = integers[0];
            if (option.contains("init")) {
                System.out.println("when version is greater than M INIT doIN");
                installedApps = filterLaunchableApps((ArrayList<ApplicationInfo>) getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
                coolableApps = pickRandomApps(installedApps);
            }
            return option;
        }

        @Override
        protected void onPostExecute(String option) {
            super.onPostExecute(option);
            RecyclerView.LayoutManager MyLayoutManager = new LinearLayoutManager(CPUKillActivity.this);
            listView.setLayoutManager(MyLayoutManager);

            listView.getItemAnimator().setAddDuration(2000);
            listView.getItemAnimator().setRemoveDuration(2000);
            listView.getItemAnimator().setMoveDuration(2000);

            SlideInRightAnimator itemAnimator = new SlideInRightAnimator();
            recyclerAdapter = new KillAppAdapter(coolableApps, CPUKillActivity.this);
            listView.setItemAnimator(itemAnimator);
            listView.setAdapter(recyclerAdapter);

            Animation anim = AnimationUtils.loadAnimation(CPUKillActivity.this, android.R.anim.slide_in_left);
            optimizeButton.setVisibility(View.VISIBLE);
            optimizeButton.setAnimation(anim);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_kill_activity);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter); // registers BATTERY_CHANGED for tracking temperature of battery
        adsBannerLayout = (LinearLayout) findViewById(R.id.adsBannercpuKill);
        adsBannerLayout.addView(AdsManager.getInstance().getBannerView(CPUKillActivity.this));
        dialogHelper = new NotificationHelper();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.cpu_cooler));
        toolbar.setTitleTextColor(getResources().getColor(R.color.deep_white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// up button that closes the Activity
        listView = (RecyclerView) findViewById(R.id.listVIew);
        tempText = (TextView) findViewById(R.id.cpuTemp);
        optimizeButton = (Button) findViewById(R.id.btnoptimizeSaver);
        optimizeButton.setOnClickListener(new KillButtonClickListener(this));
        preferences = new AppSettings(this);
        adapter = new AppListAdapter(); //creates adapter object of AppListAdapter
        // Within a minute of the last stored exit nothing is posted, so no KillTaskStarter runs
        // for this visit.
        if (isCooldownExpired()) {
            new Handler().postDelayed(new KillTaskStarter(this), 1500);
        }

    }


    @Override
    protected void onDestroy() {
        // Pairs with the single registerReceiver call in onCreate.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes the activity, and the call still falls through to the
            // superclass.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public void showDialog() {
        // finish() only marks the activity for teardown, so it can still serve as the context
        // passed to dialogHelper with the cpu_cooler_key key.
        finish();
        System.out.println("0643 showfull 1");
        dialogHelper.showDialog(this, "cpu_cooler_key", getResources().getString(R.string.cpu_optimized), "", true);

    }

    /*updateTemperature reads the battery temperature
    * from the broadcast intent and shows it.
    * */
    final void updateTemperature(Intent intent) {
        // Example: an extra of 312 gives 31.2°C. A missing extra reads as 0, and any value that is
        // not positive leaves both the text and batteryTemp unchanged.
        temperature = intent.getIntExtra("temperature", 0);
        if (temperature > 0) {
            batteryTemp = temperature / 10.0f;
            tempText.setText(batteryTemp + "°C");
        }
        System.out.println("temperature of battery " + batteryTemp);
    }
}
