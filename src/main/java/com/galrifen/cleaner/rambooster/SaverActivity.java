/*
 * Runs the RAM saver screen: a grid of running-app icons animated by an AnimationSequencer, a
 * progress wheel, and an optimize button that stops background apps. Work is dispatched by command
 * strings. OptimizeTask runs the matching step off the main thread (init, load_icon or kill_apps)
 * and then the matching UI step. handleAction feeds strings from the sequencer's listeners back
 * into OptimizeTask. runningApps and columnCount are shared between the background steps, the
 * adapter and the animation code.
 */
package com.galrifen.cleaner.rambooster;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AppEntry;
import com.galrifen.cleaner.util.DeviceStats;
import com.galrifen.cleaner.util.AppListHelper;
import com.galrifen.cleaner.util.ProgressWheel;

import java.util.ArrayList;

public class SaverActivity extends AppCompatActivity implements View.OnClickListener {
   TextView appNameText, appCountText;
   ProgressWheel progressWheel;
   Button optimizeButton;
   private ActivityManager activityManager;
   /**
    * Progress state set by startProgress; progressRunnable runs on its own thread from there.
    */
   int progress;
   int progressDegrees;
   float progressStep, progressOffset;
   Handler uiHandler = new SaverCountHandler(this);
   GridView runningAppsGrid;
   ArrayList<AppEntry> runningApps;
   int columnCount;
   AppListHelper appLoader;
   private int killedCount;
   private long freedMemory;
   private LinearLayout parentLayout;
   private TextView timeLeftText;
    AnimationSequencer gridAnimator;

    //Progress runnable allows us to animate the progress bar
    private Runnable progressRunnable = new SaverProgressRunnable(this);

   /**
    * Stops each running app's package except three fixed names, then compares before-and-after
    * snapshots. It runs inside OptimizeTask.doInBackground, off the main thread.
    */
   private void killApps() {
       ArrayList<AppEntry> beforeApps = appLoader.getRunningApps();
       long memBefore = DeviceStats.getAvailableMemory(this);
       for (AppEntry entry : beforeApps) {
           if (!entry.getAppPackageName().equals("system")
                   && !entry.getAppPackageName().equals("com.android.phone")
                   && !entry.getAppPackageName().equals("com.phonebooster.ramusage")) {
               activityManager.restartPackage(entry.getAppPackageName());
           }
       }

       ArrayList<AppEntry> afterApps = appLoader.getRunningApps();
       // Fewer running apps afterwards counts as killed, and zero or a negative difference is
       // stored as 1. Example: 14 before and 9 after gives 5; 9 before and 11 after gives 1.
       killedCount = beforeApps.size() - afterApps.size();
       if (killedCount <= 0) {
           killedCount = 1;
       }
       // The gain in available memory is divided by 1,048,576 with integer division: a rise of
       // 52,428,800 gives 50, and any rise below 1,048,576 gives 0.
       freedMemory = DeviceStats.getAvailableMemory(this) - memBefore;
       freedMemory = freedMemory / (1024 * 1024);
   }

   /**
    * Called by the sequencer's listeners when a view's animation ends. As in SaverFinishActivity:
    * "launch_new_activity" closes the screen, "none" does nothing, and any other string runs as an
    * OptimizeTask. Matching uses contains, in this order.
    */
   public void handleAction(String action) {
       if (action.contains("launch_new_activity")) {
           finish();
       } else if (!action.contains("none")) {
           new OptimizeTask().execute(action);
       }
   }

   /**
    * Each call posts one SaverAdapterRunnable to the main thread; loadIcons calls it from a
    * background thread.
    */
   private void updateIconOnUi() {
       runOnUiThread(new SaverAdapterRunnable(this));
   }

   /**
    * Sets the sequencer up to fade the visible row out. The column count is recomputed from the
    * first child's width, so the grid needs at least one child. pageIndex and counter are then
    * both set to the smaller of child count and columns, and the fade starts at the sequencer's
    * last index.
    */
   private void finishKillAnimation() {
       computeColumnCount(runningAppsGrid.getChildAt(0).getWidth());

       gridAnimator.setAnimationResId(R.anim.opt_fade_out);
       if (runningAppsGrid.getChildCount() > columnCount) {
           gridAnimator.setPageIndex(columnCount);
           gridAnimator.setCounter(columnCount);
       } else {
           gridAnimator.setPageIndex(runningAppsGrid.getChildCount());
           gridAnimator.setCounter(runningAppsGrid.getChildCount());
       }

       gridAnimator.hideView(runningAppsGrid.getChildAt(gridAnimator.getLastIndex()));
   }

    /**
     * Fades icons in from child 0, with pageIndex capped at one row of columnCount; two seconds
     * later SaverAnimateRunnable runs on the main thread.
     */
    private void showLoadedIcons() {
        gridAnimator.setupGrid(runningAppsGrid, R.anim.opt_fade_in);
        if (runningAppsGrid.getChildCount() > columnCount) {
            gridAnimator.setPageIndex(columnCount);
            gridAnimator.setCounter(0);
        } else {
            gridAnimator.setPageIndex(runningAppsGrid.getChildCount());
            gridAnimator.setCounter(0);
        }

        gridAnimator.showView(runningAppsGrid.getChildAt(0));
        Handler uiHandler = new Handler();
        uiHandler.postDelayed(new SaverAnimateRunnable(this), 2000);
    }

    private void loadIcons() {
        // At most one row: with 12 apps and 5 columns, 5 icon updates are posted; with 3 apps, 3.
        int maxIcon = runningApps.size() > columnCount ? columnCount : runningApps.size();

        for (int i = 0; i < maxIcon; i++) {
            updateIconOnUi();
        }
    }

    private void initApps() {
        // The action string is load_icon; if it reaches handleAction, it runs as OptimizeTask with
        // that command.
        gridAnimator.showViewWithAction(runningAppsGrid, "load_icon", appLoader.loadRunningApps(this));
    }

    public void computeColumnCount(int imageWidth) {
        System.out.println("width is here " + imageWidth);
        // Integer division floors: a 1080-pixel display with 100-pixel icons gives 10 columns.
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth() / imageWidth;
        this.columnCount = displayWidth;
    }

    @Override
    public void onClick(View view) {
        // The button is disabled before the kill run starts, so taps during it start nothing.
        if (view.getId() == R.id.btnoptimizeSaver) {
            optimizeButton.setEnabled(false);
            OptimizeTask optimizeTask = new OptimizeTask();
            optimizeTask.execute("kill_apps");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saver_activity);

        parentLayout = (LinearLayout) findViewById(R.id.parentSaver);

        // The background fades from dark gray through yellow to cyan over five seconds.
        ObjectAnimator anim = ObjectAnimator.ofObject(parentLayout, "backgroundColor", new ArgbEvaluator(), Color.DKGRAY, Color.YELLOW, Color.CYAN);
        anim.setDuration(5000);
        anim.start();
        progressWheel = (ProgressWheel) findViewById(R.id.progressAppsRunning);
        runningApps = new ArrayList<AppEntry>();
        appLoader = new AppListHelper(this);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        appNameText = (TextView) findViewById(R.id.nameOfAppsRunning);
        appCountText = (TextView) findViewById(R.id.appCount);
        optimizeButton = (Button) findViewById(R.id.btnoptimizeSaver);
        runningAppsGrid = (GridView) findViewById(R.id.runningAppsLayout);
        timeLeftText = (TextView) findViewById(R.id.timeLeftStatus);

        optimizeButton.setOnClickListener(this);
        gridAnimator = new AnimationSequencer(this);

        Intent startIntent = getIntent();

        // The time-left line only appears when the launching intent carries a timeLeft string.
        // That string is formatted into the manage_saver__time resource with an empty second
        // argument and rendered as HTML.
        if (startIntent != null) {
            String timeLeftData = startIntent.getStringExtra("timeLeft");
            if (timeLeftData != null) {
                timeLeftText.setVisibility(View.VISIBLE);

                timeLeftText.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.manage_saver__time),
                                timeLeftData, "")));

            }
        }
        // Equal values give a full circle: 100/100*360 = 360 degrees and a step of 100/360, about
        // 0.278.
        startProgress(100, 100);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Handler uiHandler = new Handler();
        // Posted again on every resume, 1.5 seconds later.
        uiHandler.postDelayed(new SaverStartTaskRunnable(this), 1500);
    }

    private void startProgress(float freeMem, float totalMem) {
        // Degrees are the free share of 360, rounded, and the step is total divided by those
        // degrees. So 50 free of 200 gives 90 degrees and a step of about 2.22.
        progressDegrees = Math.round(freeMem / totalMem * 360);
        progressStep = totalMem /progressDegrees;

        new Thread(progressRunnable).start();
    }


    /**
     * Builds a new 36 dp square ImageView for each position from runningApps, while getItem wraps
     * its index with modulo.
     */
    class AppIconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return runningApps != null ? runningApps.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return runningApps.get(i % runningApps.size());
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageView iconView = new ImageView(SaverActivity.this);
            iconView.setImageDrawable(runningApps.get(i).getAppIcon());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Converts dp to pixels with rounding: density 2.75 gives 36*2.75+0.5 = 99.5, cast to
            // 99.
            int iconSize = (int) ( 36 * getResources().getDisplayMetrics().density + 0.5f);
            iconView.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
            return iconView;
        }
    }

    /**
     * doInBackground returns the command itself, so onPostExecute sees the same string and picks
     * the UI step in the same init, load_icon, kill_apps order. A string containing several of
     * them only runs the first.
     */
    class OptimizeTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.contains("init")) {
                initApps();
            } else if (result.contains("load_icon")) {
                showLoadedIcons();
            } else if (result.contains("kill_apps")) {
                finishKillAnimation();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            String command = strings[0];
            if (command.contains("init")){
                runningApps = appLoader.getRunningApps();
                System.out.println("here is the length " + runningApps.size());
                // The column count starts as the app count; finishKillAnimation later replaces it
                // with one based on screen and icon width.
                columnCount = runningApps.size();
            } else if (command.contains("load_icon")) {
                loadIcons();
            } else if (command.contains("kill_apps")) {
                killApps();
            }
            return strings[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
