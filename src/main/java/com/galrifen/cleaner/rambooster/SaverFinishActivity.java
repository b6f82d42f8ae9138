/*
 * Runs the finishing screen of a RAM boost: a spinning check image, icons animating across the
 * screen, and a kill step that records how many apps went and how much memory came back. onCreate
 * starts LoadAppsTask, which gathers launchable installed apps above API 23, or running apps
 * otherwise. It then starts a Timer whose FinishAnimationTask ticks every 500 ms into
 * IconSpawnHandler, and after 2.5 seconds one of two runnables, chosen by API level, takes over.
 * Strings from the animation chain come back through handleAction. KillAppsTask runs the matching
 * step and cancels the tick timer.
 */
package com.galrifen.cleaner.rambooster;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.ShortcutActivity;
import com.galrifen.cleaner.util.AppEntry;
import com.galrifen.cleaner.util.DeviceStats;
import com.galrifen.cleaner.util.AppListHelper;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SaverFinishActivity extends AppCompatActivity {
    private ShortcutActivity shortcut;
    private Timer timer;
    private ActivityManager activityManager;
    private AppListHelper appLoader;
    GridView runningAppsGrid;
    ArrayList<AppEntry> runningApps;
    ArrayList<ApplicationInfo> launchableApps;
    int columnCount;
    Rect displayRect = new Rect();
    private ImageView checkImage;
    float density;
    ArrayList<View> iconViews = new ArrayList<View>();
    private AnimationSequencer gridAnimator;
    AnimationDrawable spinner;
    private int killedCount;
    private long freedMemory;
    RelativeLayout parent;

    /**
     * Same pass as in SaverActivity, except that this app's own package is skipped instead of a
     * fixed name. It runs off the main thread from KillAppsTask.
     */
    private void killApps() {
        System.out.println("here is the printing 2 ");
        ArrayList<AppEntry> beforeApps = appLoader.getRunningApps();
        long memBefore = DeviceStats.getAvailableMemory(this);
        System.out.println("here is the printing 3 ");

        for (AppEntry entry : beforeApps) {
            if (!entry.getAppPackageName().equals("system")
                    && !entry.getAppPackageName().equals("com.android.phone")
                    && !entry.getAppPackageName().equals(getPackageName())) {
                activityManager.restartPackage(entry.getAppPackageName());
            }
        }

        ArrayList<AppEntry> afterApps = appLoader.getRunningApps();
        killedCount = beforeApps.size() - afterApps.size();
        System.out.println("here is the printing 4 " + afterApps.size() + " " + beforeApps.size());
        // Never below 1: 8 apps before and 8 after still stores 1. The memory gain is then
        // truncated to whole units of 1,048,576, so 3,145,728 gives 3.
        if (killedCount <= 0) {
            killedCount = 1;
        }
        freedMemory = DeviceStats.getAvailableMemory(this) - memBefore;
        freedMemory = freedMemory / (1024 * 1024);
    }

    private void updateIconOnUi() {
        runOnUiThread(new FinishAdapterRunnable(this));
    }

    /**
     * Slides a view from where it sits to the screen center over one second, and fillAfter holds
     * it at the end position. The vertical target is raised by the screen height the parent layout
     * does not cover. Example: on a 1080x1920 screen with a parent 1850 tall, a 72-pixel view at
     * (100, 300) gets offset 70 and target (504, 854), so it moves by 404 and 554.
     */
    final void animateToCenter(View viewToRemove) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height2 = displayMetrics.heightPixels - parent.getMeasuredHeight();
        int[] location = new int[2];
        viewToRemove.getLocationOnScreen(location);
        int moveX = displayMetrics.widthPixels / 2 - viewToRemove.getMeasuredWidth() / 2;
        int moveY = displayMetrics.heightPixels / 2 - viewToRemove.getMeasuredHeight() / 2 - height2;
        TranslateAnimation toStart = new TranslateAnimation(0.0f, (float) (moveX - location[0]), 0.0f, (float) (moveY - location[1]));
        toStart.setDuration(1000);
        toStart.setFillAfter(true);
        viewToRemove.startAnimation(toStart);
    }

    /**
     * Keeps only packages with a launch intent. A package whose lookup throws is logged and
     * dropped, and empty input gives an empty list.
     */
    private ArrayList<ApplicationInfo> filterLaunchable(ArrayList<ApplicationInfo> original) {
        ArrayList<ApplicationInfo> result = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : original) {
            try {
                Intent launchable = getPackageManager().getLaunchIntentForPackage(info.packageName);
                if (launchable != null) {
                    result.add(info);
                    System.out.println("<<< applist Size" + result.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same adapter as in SaverActivity: a new 36 dp square icon per position, with getItem
     * wrapping its index with modulo.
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
            ImageView iconView = new ImageView(SaverFinishActivity.this);
            iconView.setImageDrawable(runningApps.get(i).getAppIcon());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int iconSize = (int) (36 * getResources().getDisplayMetrics().density + 0.5f);
            iconView.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
            return iconView;
        }
    }

    /**
     * Posts at most columnCount icon updates to the main thread: 20 apps with 6 columns post 6.
     */
    private void loadIcons() {
        int maxIcon = runningApps.size() > columnCount ? columnCount : runningApps.size();

        for (int i = 0; i < maxIcon; i++) {
            updateIconOnUi();
        }
    }

    /**
     * Hiding the grid after finish() still takes effect, since finish only schedules the close.
     */
    private void closeActivity() {
        finish();
        runningAppsGrid.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after LoadAppsTask has finished, hence the null check.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Matching is by contains, with launch_new_activity checked first, so a string holding both it
     * and none closes the screen. Any other string runs KillAppsTask with it as the command.
     */
    public void handleAction(String action) {
        if (action.contains("launch_new_activity")) {
            closeActivity();
        } else if (action.contains("none")) {
            // nothing to do
        } else {
            KillAppsTask optimizeTask = new KillAppsTask();
            optimizeTask.execute(action);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, so this comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shortcut = new ShortcutActivity();
        Bundle extras = getIntent().getExtras();
        // clickSource chooses the look: false applies a light no-action-bar theme before the
        // layout is inflated, and true gives the root layout the trans color as background.
        Boolean option = extras.getBoolean(ShortcutActivity.clickSource);
        System.out.println("What is the value" + option);

        if (!option) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        }
        setContentView(R.layout.optimizer_finish_activity);
        parent = (RelativeLayout) findViewById(R.id.parent);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        runningAppsGrid = (GridView) findViewById(R.id.runningAppsLayout);
        appLoader = new AppListHelper(this);
        checkImage = (ImageView) findViewById(R.id.ivCheckAnimation);

        if (option)
            parent.setBackgroundColor(getResources().getColor(R.color.trans));

        // The check image's background is cast to AnimationDrawable and started a few lines below.
        spinner = (AnimationDrawable) checkImage.getBackground();

        Display display = getWindowManager().getDefaultDisplay();
        // displayRect receives the screen size in pixels, and density receives the dp-to-pixel
        // factor.
        display.getRectSize(displayRect);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        density = displayMetrics.density;
        gridAnimator = new AnimationSequencer(this);

        spinner.start();

        // Both branches load apps the same way; the API level only picks which runnable fires 2.5
        // seconds later.
        if (Build.VERSION.SDK_INT > 23) {
            LoadAppsTask loadAppsTask = new LoadAppsTask();
            loadAppsTask.execute();
            Handler uiHandler = new Handler();
            uiHandler.postDelayed(new FinishKillAppsRunnable(this),2500);
        } else {
            LoadAppsTask loadAppsTask = new LoadAppsTask();
            loadAppsTask.execute();
            Handler uiHandler = new Handler();
            uiHandler.postDelayed(new FinishKillAppsAltRunnable(this),2500);
        }
    }

    /**
     * Runs a command string off the main thread and then always cancels the icon timer. That timer
     * must already exist, so this task relies on LoadAppsTask having finished.
     */
    class KillAppsTask extends AsyncTask<String, String, String> {
        final SaverFinishActivity activity = SaverFinishActivity.this;
        private String command;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("here is the printing onpost " + result);
            // command was stored in doInBackground, which completes before onPostExecute runs.
            // After a kill, RamBoostedToastRunnable follows 800 ms later.
            if (command.contains("kill_apps")) {
                new Handler().postDelayed(new RamBoostedToastRunnable(this),800);

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            command = strings[0];
            // Above API 23 nothing runs here but the timer cancel below.
            if (Build.VERSION.SDK_INT <= 23) {
                if (command.contains("init")) {
                    runningApps = appLoader.getRunningApps();
                    System.out.println("here is the length " + runningApps.size());
                    columnCount = runningApps.size();
                } else if (command.contains("load_icon")) {
                    loadIcons();
                } else if (command.contains("kill_apps")) {
                    System.out.println("here is the printing 1 ");
                    killApps();
                }
            }
            timer.cancel();
            return strings[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Returns runningApps at API 23 and below, and null above, where launchableApps is filled
     * instead. Either way the result only triggers the timer start.
     */
    private class LoadAppsTask extends AsyncTask<String, String, ArrayList<AppEntry>> {
        @Override
        protected ArrayList<AppEntry> doInBackground(String... strings) {
            ArrayList<AppEntry> loadedApps = null;

            if (Build.VERSION.SDK_INT > 23) {
                launchableApps = filterLaunchable((ArrayList<ApplicationInfo>) getPackageManager()
                        .getInstalledApplications(PackageManager.GET_META_DATA));
            } else {
                runningApps = appLoader.getRunningApps();
                loadedApps = runningApps;
            }
            return loadedApps;
        }

        @Override
        protected void onPostExecute(ArrayList<AppEntry> entries) {
            super.onPostExecute(entries);
            timer = new Timer();
            System.out.println("checking onPostExecute");
            // The first tick comes at once, then every 500 ms until KillAppsTask or onDestroy
            // cancels the timer.
            timer.schedule(new FinishAnimationTask(), 0, 500);
        }
    }

    /**
     * Each timer tick sends message 1 to IconSpawnHandler from the Timer thread. The four animate
     * methods share one shape: pivot at x 50 and y 0, a random start delay, and a 0-to-1 value
     * over 900 ms with an accelerating curve. They differ only in the update listener attached,
     * and all end with IconFadeEndListener.
     */
    class FinishAnimationTask extends TimerTask {
        final SaverFinishActivity activity = SaverFinishActivity.this;
        /**
         * Created when the task is constructed, which happens in LoadAppsTask.onPostExecute on the
         * main thread.
         */
        private Handler mHandler = new IconSpawnHandler(this);

        private FinishAnimationTask() {}

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }

        public void animateScaleIn(final ImageView iconView, final int iconCount) {
            iconView.setPivotX(50);
            iconView.setPivotY(0f);
            // nextInt(500) yields 0 to 499 ms, so icons started together begin at staggered times.
            long startDelay = new Random().nextInt(500);

            final ValueAnimator iconAnimation = ValueAnimator.ofFloat(0, 1);
            iconAnimation.setDuration(900);
            iconAnimation.setInterpolator(new AccelerateInterpolator());
            iconAnimation.setStartDelay(startDelay);
            iconAnimation.addUpdateListener(new IconSlideYUpdateListener(this, iconView));
            iconAnimation.addListener(new IconFadeEndListener(this, iconView));

            iconAnimation.start();
        }


        /**
         * Same timing as animateScaleIn, driven by IconSlideXUpdateListener.
         */
        public void animateFadeIn(final ImageView iconView) {
            iconView.setPivotX(50);
            iconView.setPivotY(0f);
            long startDelay = new Random().nextInt(500);

            final ValueAnimator iconAnimation = ValueAnimator.ofFloat(0, 1);
            iconAnimation.setDuration(900);
            iconAnimation.setInterpolator(new AccelerateInterpolator());
            iconAnimation.setStartDelay(startDelay);
            iconAnimation.addUpdateListener(new IconSlideXUpdateListener(this, iconView));
            iconAnimation.addListener(new IconFadeEndListener(this, iconView));

            iconAnimation.start();
        }

        /**
         * Same timing again, driven by IconSlideNegXUpdateListener.
         */
        public void animateRotate(final ImageView iconView) {
            iconView.setPivotX(50);
            iconView.setPivotY(0f);
            long startDelay = new Random().nextInt(500);

            final ValueAnimator iconAnimation = ValueAnimator.ofFloat(0, 1);
            iconAnimation.setDuration(900);
            iconAnimation.setInterpolator(new AccelerateInterpolator());
            iconAnimation.setStartDelay(startDelay);
            iconAnimation.addUpdateListener(new IconSlideNegXUpdateListener(this, iconView));
            iconAnimation.addListener(new IconFadeEndListener(this, iconView));

            iconAnimation.start();
        }

        /**
         * Same timing again, driven by IconSpinUpdateListener.
         */
        public void animateBounce(final ImageView iconView) {
            iconView.setPivotX(50);
            iconView.setPivotY(0f);
            long startDelay = new Random().nextInt(500);

            final ValueAnimator iconAnimation = ValueAnimator.ofFloat(0, 1);
            iconAnimation.setDuration(900);
            iconAnimation.setInterpolator(new AccelerateInterpolator());
            iconAnimation.setStartDelay(startDelay);
            iconAnimation.addUpdateListener(new IconSpinUpdateListener(this, iconView));
            iconAnimation.addListener(new IconFadeEndListener(this, iconView));

            iconAnimation.start();
        }
    }
}
