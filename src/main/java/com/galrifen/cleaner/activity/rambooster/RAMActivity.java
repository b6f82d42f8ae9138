/*
 * Shows a memory-boost screen: a counting ticker, a grid of app icons that animates in, and an
 * optimize button that opens RocketActivity. The work runs as a chain of string-named steps.
 * onPostResume schedules an "init" OptimizeTask, which gathers apps in the background. Its
 * onPostExecute calls startIconLoad, and startTask turns strings such as "load_icon" into new
 * tasks, so the grid is filled and then animated. SDK above 23 uses a random-length prefix of
 * launchable installed apps; older versions use the running apps from AppListHelper. The
 * last-optimize stamp in AppSettings sets a one-minute cooldown.
 */
package com.galrifen.cleaner.activity.rambooster;

import android.content.Context;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.rambooster.AnimationSequencer;
import com.galrifen.cleaner.rocketanimation.RocketActivity;
import com.galrifen.cleaner.util.AnalyticsLogger;
import com.galrifen.cleaner.util.AppEntry;
import com.galrifen.cleaner.util.DeviceStats;
import com.galrifen.cleaner.util.AppListHelper;
import com.robinhood.ticker.TickerView;
import com.robinhood.ticker.TickerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RAMActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Package-private so AdapterSetter, ButtonIconLoader and CountTickRunnable can reach these
     * views.
     */
    GridView runningAppsGrid;
    RelativeLayout ramOptimizedLayout;
    TickerView tickerView;
    Button optimizeButton;

    /**
     * Static, so one value is shared by all instances. onCreate sets it to the used-RAM text,
     * which is shown on the button and as "used/total".
     */
    public static String totalRam;

    private boolean started = false;

    /**
     * Starts at 1 and is handed out by nextTickValue, so the ticker shows 1, 2, 3 and so on.
     */
    private int tickCounter = 1;
    /**
     * Set by killRunningApps, never below 1; read by openRocketAndFinish.
     */
    private int killedCount;

    private long freedMemory;

    /**
     * runningApps feeds ProcessIconAdapter and starts empty in onCreate. launchableApps feeds
     * AppIconAdapter and stays null until init finishes; getCount reports 0 while it is null.
     */
    private ArrayList<AppEntry> runningApps;
    private ArrayList<ApplicationInfo> launchableApps, installedApps;

    AppListHelper appListHelper;
    AnimationSequencer animationHelper;
    private ActivityManager activityManager;
    private AppSettings preferences;
    private RelativeLayout actionLayout;
    private TextView ramTotalView;
    private TextView timeLeftView;

    /**
     * Size of the list chosen by init; it caps the refreshUi calls and the sequencer's page index.
     */
    private int horizontalLimit;
    private LinearLayout adsBannerLayout;


    /**
     * Runs on an OptimizeTask background thread. It snapshots the running apps and available
     * memory, calls restartPackage on each app except three excluded package names, then compares
     * against a fresh list to see how many went away.
     */
    private void killRunningApps() {
        ArrayList<AppEntry> freshAppList = appListHelper.getRunningApps();
        long memNow = DeviceStats.getAvailableMemory(this);
        for (AppEntry appEntry : freshAppList) {
            if (!appEntry.getAppPackageName().equals("system") && !appEntry.getAppPackageName().equals("com.android.phone") && !appEntry.getAppPackageName().equals("com.phonebooster.ramusage")) {
                activityManager.restartPackage(appEntry.getAppPackageName());
            }
        }
        ArrayList<AppEntry> remainingList = appListHelper.getRunningApps();
        this.killedCount = freshAppList.size() - remainingList.size();
        // If the list did not shrink, or grew, the count is reported as 1.
        if (killedCount <= 0) {
            killedCount = 1;
        }
        // Gain in available memory, scaled down by 1024 * 1024 with integer division. For example,
        // 52428800 becomes 50, and any gain below 1048576 becomes 0. A drop gives a negative
        // value.
        this.freedMemory = DeviceStats.getAvailableMemory(this) - memNow;
        this.freedMemory /= 1024 * 1024;
    }

    /**
     * Writes the stamp that isOptimizeDue compares against.
     */
    private void updateLastOptimizeTime() {
        this.preferences.setExitRamTime(System.currentTimeMillis());
    }

    /**
     * Shows used/total RAM, sets the ticker's font and digits, then starts a Timer whose
     * CountdownTask fires at once and then every second. The used percent becomes the final value
     * shown. onCreate calls this, and onPostResume may call it again, and each call starts its own
     * Timer.
     */
    private void startCountdown() {
        this.ramTotalView.setText(totalRam + "/" + DeviceStats.getTotalRam());
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/main.ttf");
        int batteryLevelStatus = DeviceStats.getUsedPercent(this);
        tickerView.setCharacterLists(TickerUtils.provideNumberList());
        tickerView.setTypeface(myTypeface);
        new Timer().scheduleAtFixedRate(new CountdownTask(batteryLevelStatus), 0, 1000);
    }

    /**
     * Called from background threads, so the adapter change is posted to the UI thread. Each call
     * installs a fresh adapter over the whole list.
     */
    private void refreshUi() {
        System.out.println("sam check update ui");
        runOnUiThread(new AdapterSetter(this));
    }


    /**
     * n is drawn uniformly from 10 to 29. With at least n apps, this returns the first n in list
     * order, not a random selection. For example, n = 15 with 40 apps gives entries 0 to 14. With
     * fewer than n but more than 5 apps it returns the first c, c drawn from 5 to size - 1; with 5
     * or fewer the returned list is empty.
     */
    private ArrayList<ApplicationInfo> pickRandomApps(ArrayList<ApplicationInfo> app) {
        ArrayList<ApplicationInfo> randomApps = new ArrayList();
        Random random = new Random();
        int randomNum = random.nextInt(20) + 10;
        if (randomNum <= app.size()) {

            for (int i = 0; i < randomNum; i++) {
                randomApps.add(app.get(i));
                System.out.println("randomApps random apps result <=" + randomNum + " >>" + randomApps.size());
            }

        } else if (app.size() > 5) {
            int c = random.nextInt(app.size() - 5) + 5;
            for (int i = 0; i < c; i++) {
                randomApps.add(app.get(i));
                System.out.println("randomApps random apps result >= " + c + " >>" + randomApps.size());
            }
        }

        System.out.println("randomApps random apps size" + randomApps.size());
        return randomApps;
    }

    /**
     * Runs on the main thread after "load_icon". It applies the fade-in animation, sets the
     * sequencer's page index to the smaller of the grid's child count and horizontalLimit (for
     * example, 12 children with a limit of 15 gives 12), resets its counter, shows the first
     * child, and after 2 s posts ButtonIconLoader.
     */
    private void animateIconsIn() {
        AnimationSequencer animationSequencer = this.animationHelper;
        GridView adapterView = this.runningAppsGrid;

        animationSequencer.setupGrid(adapterView, R.anim.opt_fade_in);

        if (runningAppsGrid.getChildCount() > horizontalLimit) {
            this.animationHelper.setPageIndex(horizontalLimit);
            this.animationHelper.setCounter(0);
        } else {
            this.animationHelper.setPageIndex(runningAppsGrid.getChildCount());
            this.animationHelper.setCounter(0);
        }

        // With no children yet, getChildAt(0) returns null and that is what gets passed.
        this.animationHelper.showView(runningAppsGrid.getChildAt(0));


        // A no-argument Handler binds to the calling thread's looper, here the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new ButtonIconLoader(this), 2000);
    }


    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Post-increment: returns the current value and stores the next one. Called only from
     * CountTickRunnable on the main thread.
     */
    final int nextTickValue() {
        int i = this.tickCounter;
        this.tickCounter = i + 1;
        return i;
    }

    public void onTickReached(int num) {
    }

    /**
     * Calls invalidate once per entry in runningApps; with an empty list it does nothing.
     */
    public void invalidateGrid(int x) {
        for (int i = 0; i < this.runningApps.size(); i++) {
            this.runningAppsGrid.invalidate();
        }
    }

    /**
     * Strict thresholds are checked from the top down. For example, 31 gives "1 hr 27 mins", 6
     * gives "25 mins" and 5 gives "15 mins". Zero or a negative count returns null.
     */
    public String estimateTimeLeft(int apps) {
        String result = null;
        if (apps > 30) {
            result = "1 hr 27 mins";
        } else if (apps > 25) {
            result = "1 hr 15 mins";
        } else if (apps > 20) {
            result = "50 mins";
        } else if (apps > 15) {
            result = "40 mins";
        } else if (apps > 10) {
            result = "35 mins";
        } else if (apps > 5) {
            result = "25 mins";
        } else if (apps > 0) {
            result = "15 mins";
        }
        return result;
    }


    /**
     * True once more than 60000 ms (one minute) have passed since the stamp; a stamp later than
     * the current clock makes it false.
     */
    final boolean isOptimizeDue() {
        long lastRamTime = this.preferences.getExitRamTime();
        return System.currentTimeMillis() - lastRamTime > 60000;
    }


    /**
     * Called on the main thread when "init" finishes. It hands the grid to the sequencer with the
     * "load_icon" action and the helper's callback; startTask turns that string into a new
     * OptimizeTask.
     */
    private void startIconLoad() {
        AnimationSequencer animationSequencer = this.animationHelper;
        GridView adapterView = this.runningAppsGrid;
        String sTaskLoadMainIcons = "load_icon";
        animationSequencer.showViewWithAction(adapterView, sTaskLoadMainIcons, this.appListHelper.getCallback(this));
    }

    /**
     * Strings are matched with contains, in this order. Anything containing "launch_new_activity"
     * opens RocketActivity. Anything containing "none" does nothing. Every other string, such as
     * "load_icon" or "kill_apps", starts a new OptimizeTask.
     */
    public void startTask(String task) {
        String sTaskLaunchNewActivity = "launch_new_activity";
        String sTaskLaunchNone = "none";

        if (task.contains(sTaskLaunchNewActivity)) {
            openRocketAndFinish();
        } else if (!task.contains(sTaskLaunchNone)) {
            new OptimizeTask().execute(task);
        }
    }

    private void openRocketAndFinish() {
        // finish only schedules the end of the activity, so the lines after it still run.
        finish();
        runningAppsGrid.setVisibility(View.GONE);
        String timeLeft = estimateTimeLeft(killedCount);
        startActivity(new Intent(this, RocketActivity.class));
    }


    @Override
    public void onClick(View view) {
        // The stamp is written first, so isOptimizeDue is false on a revisit within a minute. The
        // button is disabled so it can't be tapped again, and RocketActivity opens. "kill_apps"
        // still starts after finish, but it kills apps only on SDK 23 or lower.
        if (view.getId() == R.id.btnoptimizeSaver) {
            AnalyticsLogger.logEvent2(this, "AN_FIREBASE_RAM_OPTIMIZER_BTN");
            updateLastOptimizeTime();
            optimizeButton.setEnabled(false);
            startActivity(new Intent(this, RocketActivity.class));
            finish();
            new OptimizeTask().execute("kill_apps");
            preferences.setHomeExitTime(System.currentTimeMillis());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            // There is no break, so the switch falls through and super still runs after finish.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs on every resume. On SDK above 23, the list is rebuilt after 1.5 s only when over a
     * minute has passed since the last optimize. Otherwise just another countdown starts, and
     * CountTickRunnable then shows the optimized layout. SDK 23 and lower always rebuilds after
     * 1.5 s.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (Build.VERSION.SDK_INT > 23) {
            if (isOptimizeDue()) {
                Handler h0 = new Handler();
                h0.postDelayed(new InitTaskStarter(this), 1500);
            } else {
                startCountdown();
            }
        } else {
            Handler h0 = new Handler();
            h0.postDelayed(new DelayedInitStarter(this), 1500);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setContentView(R.layout.ramactivity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.phoneboost));
        toolbar.setTitleTextColor(getResources().getColor(R.color.deep_white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created here because onPostResume, which runs after onCreate, reads it through
        // isOptimizeDue.
        this.preferences = new AppSettings(this.getApplicationContext());
        this.actionLayout = findViewById(R.id.actionlayout);
        this.ramTotalView = findViewById(R.id.totalRam);
        ramOptimizedLayout = findViewById(R.id.rlRamOptimized);
        adsBannerLayout = findViewById(R.id.adsBannerphone);
        adsBannerLayout.addView(AdsManager.getInstance().getBannerView(this));

        // The used percent picks one of four 5 s background fades on the action layout: up to 20,
        // 21 to 50, 51 to 75, or above 75. For example, 60 fades dark gray, primary, yellow, then
        // green.
        int batteryLevelStatus = DeviceStats.getUsedPercent(this);
        if (batteryLevelStatus <= 20) {
            ObjectAnimator colorFade = ObjectAnimator.ofObject(actionLayout, "backgroundColor", new ArgbEvaluator(), Color.DKGRAY, Color.YELLOW, getResources().getColor(R.color.colorPrimary));
            colorFade.setDuration(5000);
            colorFade.start();
        } else if (batteryLevelStatus > 20 && batteryLevelStatus <= 50) {
            ObjectAnimator colorFade = ObjectAnimator.ofObject(actionLayout, "backgroundColor", new ArgbEvaluator(), Color.DKGRAY, getResources().getColor(R.color.colorPrimary), Color.YELLOW);
            colorFade.setDuration(5000);
            colorFade.start();
        } else if (batteryLevelStatus > 50 && batteryLevelStatus <= 75) {
            ObjectAnimator colorFade = ObjectAnimator.ofObject(actionLayout, "backgroundColor", new ArgbEvaluator(), Color.DKGRAY, getResources().getColor(R.color.colorPrimary), Color.YELLOW, Color.GREEN);
            colorFade.setDuration(5000);
            colorFade.start();
        } else {
            ObjectAnimator colorFade = ObjectAnimator.ofObject(actionLayout, "backgroundColor", new ArgbEvaluator(), Color.DKGRAY, Color.YELLOW, Color.RED);
            colorFade.setDuration(5000);
            colorFade.start();
        }


        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/main.ttf");


        tickerView = findViewById(R.id.seekArcProgress2);


        // Starts empty, so ProcessIconAdapter and invalidateGrid have a list before init replaces
        // it.
        this.runningApps = new ArrayList();
        this.appListHelper = new AppListHelper(this);
        this.activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        this.optimizeButton = (Button) findViewById(R.id.btnoptimizeSaver);
        this.totalRam = DeviceStats.getUsedRam(this);
        this.optimizeButton.setText("OPTIMIZE " + totalRam);

        this.runningAppsGrid = (GridView) findViewById(R.id.runningAppsLayout);
        this.timeLeftView = (TextView) findViewById(R.id.timeLeftStatus);
        this.optimizeButton.setOnClickListener(this);
        this.animationHelper = new AnimationSequencer(this);
        Intent intent = getIntent();
        // An optional "timeLeft" extra is formatted into manage_saver__time and shown as HTML;
        // without it the view keeps its layout visibility.
        if (intent != null) {
            String result = intent.getStringExtra("timeLeft");
            if (result != null) {
                this.timeLeftView.setVisibility(View.VISIBLE);
                this.timeLeftView.setText(Html.fromHtml(String.format(getResources().getString(R.string.manage_saver__time), result, "")));
            }
        }

        startCountdown();

    }


    /**
     * Adapter for SDK above 23, over launchableApps. Each getView call ignores convertView, builds
     * a new ImageView and loads the icon from PackageManager again.
     */
    class AppIconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return launchableApps != null ? launchableApps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // The modulo wraps any position back into the list.
            return launchableApps.get(position % launchableApps.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iconView = new ImageView(RAMActivity.this);
            iconView.setImageDrawable(launchableApps.get(position).loadIcon(getPackageManager()));
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 36dp square icon
            int size = (int) (getResources().getDisplayMetrics().density * 36.0F + 0.5F);
            iconView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            return iconView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Adapter for SDK 23 and lower, over runningApps, using each AppEntry's stored icon; like the
     * other adapter, it builds a new view on every call.
     */
    class ProcessIconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return runningApps != null ? runningApps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return runningApps.get(position % runningApps.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iconView = new ImageView(RAMActivity.this);
            iconView.setImageDrawable(runningApps.get(position).getAppIcon());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 36dp square icon
            int size = (int) (getResources().getDisplayMetrics().density * 36.0F + 0.5F);
            iconView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            return iconView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * Each step runs as a separate task keyed by one string. doInBackground does the work and
     * returns the string unchanged, so onPostExecute on the main thread can choose what follows.
     * Strings are matched with contains in the order init, load_icon, kill_apps. An AsyncTask can
     * execute only once, so each step creates a new instance.
     */
    class OptimizeTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... task) {
            // Only the first argument is read; callers always pass exactly one string.
            String param = task[0];
            String sTaskInit = "init";
            String sTaskLoadMainIcons = "load_icon";
            String sTaskUpdateUI = "kill_apps";
            // Task init applist
            if (param.contains(sTaskInit)) {
                if (Build.VERSION.SDK_INT > 23) {
                    System.out.println("when version is greater than M INIT doIN");
                    // Keeps installed apps that have a launch intent, then takes a random-length
                    // prefix of them; horizontalLimit records that prefix's length.
                    installedApps = filterLaunchableApps((ArrayList<ApplicationInfo>) getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
                    launchableApps = pickRandomApps(installedApps);
                    horizontalLimit = launchableApps.size();
                } else {
                    System.out.println("when version is smaller than M INIT doIN");
                    // Replaces the list from the background thread; the adapters read it later on
                    // the UI thread.
                    runningApps = appListHelper.getRunningApps();
                    System.out.println("here is the length " + runningApps.size());
                    horizontalLimit = runningApps.size();
                }

            } else if (param.contains(sTaskLoadMainIcons)) {
                if (Build.VERSION.SDK_INT > 23) {
                    loadIconsPostM();
                } else {
                    loadIconsPreM();
                }
            } else if (param.contains(sTaskUpdateUI) && Build.VERSION.SDK_INT <= 23) {
                killRunningApps();
            }
            return task[0];

        }

        @Override
        protected void onPostExecute(String task) {
            String sTaskInit = "init";
            String sTaskLoadMainIcons = "load_icon";
            String sTaskUpdateUI = "kill_apps";
            super.onPostExecute(task);
            // Task init complete, launch init load type action
            if (task.contains(sTaskInit)) {
                System.out.println("i am here INIT");
                if (Build.VERSION.SDK_INT > 23) {
                    System.out.println("when version is greater than M INIT onPost");
                    startIconLoad();
                } else {
                    System.out.println("when version is smaller than M INIT onPost");
                    startIconLoad();
                }
            }
            // Task load icons complete, animate icons in app grid
            else if (task.contains(sTaskLoadMainIcons)) {
                System.out.println("inside loadicon view");

                if (Build.VERSION.SDK_INT > 23) {
                    animateIconsIn();
                } else {
                    animateIconsIn();
                }
            }
            // Task kill_apps complete, nothing further to do
            else if (task.contains(sTaskUpdateUI)) {
            }
        }
    }


    /**
     * Background loop that calls refreshUi min(runningApps.size(), horizontalLimit) times. Each
     * call posts an adapter over the whole list, so the call count doesn't limit how many icons
     * appear.
     */
    private void loadIconsPreM() {
        for (int i = 0; i < (this.runningApps.size() <= this.horizontalLimit ? this.runningApps.size() : this.horizontalLimit); i++) {
            refreshUi();
        }
    }

    /**
     * Keeps, in input order, each app for which PackageManager returns a launch intent. An
     * exception on one app is printed and that app is skipped.
     */
    private ArrayList<ApplicationInfo> filterLaunchableApps(ArrayList<ApplicationInfo> appList) {
        ArrayList<ApplicationInfo> filteredList = new ArrayList<>();
        Iterator<ApplicationInfo> it = appList.iterator();
        while (it.hasNext()) {
            ApplicationInfo app = it.next();
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage(app.packageName);
                if (intent != null) {
                    filteredList.add(app);
                    System.out.println("<<< applist Size" + filteredList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filteredList;

    }


    /**
     * iconCount is the smaller of horizontalLimit and the list size. Init sets the limit to that
     * size, so 15 apps give 15 refreshUi calls.
     */
    private void loadIconsPostM() {
        System.out.println("here is the createRunningAppsIconViewM loadicon " + launchableApps.size());
        System.out.println("sam check horizontal limit " + horizontalLimit);
        int iconCount = this.horizontalLimit;
        if (this.launchableApps.size() > iconCount) {
            System.out.println("sam check if");
        } else {
            System.out.println("sam check else");
            iconCount = this.launchableApps.size();
        }
        for (int i = 0; i < iconCount; i++) {
            System.out.println("sam check for ");
            refreshUi();
        }
    }


    /**
     * Holds the ticker state. currentStep runs from 0 up to totalSteps (30), and max is the value
     * shown at the end. The Timer calls run on its own thread every second. Each call starts
     * another CountTickRunnable chain on the main looper, and all chains share currentStep. Steps
     * speed up as chains pile up, until one chain reaches 30 and cancels.
     */
    class CountdownTask extends TimerTask {
        int currentStep;
        final RAMActivity activity;
        int max;
        int totalSteps;

        CountdownTask(int v) {
            super();
            this.activity = RAMActivity.this;
            this.totalSteps = 30;
            this.currentStep = 0;
            this.max = v;
        }

        public void run() {
            // Views must be touched on the main thread, and the Timer thread has no looper of its
            // own.
            Handler h0 = new Handler(Looper.getMainLooper());
            h0.postDelayed(new CountTickRunnable(this, h0), 100);
        }
    }


}
