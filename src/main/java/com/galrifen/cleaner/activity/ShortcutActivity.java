/*
 * Plays a short zoom-and-spin animation centred on the home-screen shortcut that launched this
 * screen, then hands off to runnables that continue the sequence. initUi places the animation
 * frame from the intent's source bounds and starts play. onResume starts LaunchDelayTask, whose
 * onPostExecute schedules ShortcutRocketRunnable after three seconds. Leaving by back or pause
 * stops the animations and finishes the activity.
 */
package com.galrifen.cleaner.activity;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;

public class ShortcutActivity extends AppCompatActivity{
    public static String clickSource;
    private FrameLayout animLayout;
    private RelativeLayout parentLayout;
    ImageView animImage;

    private void play() {
        animLayout.setVisibility(View.VISIBLE);
        animImage = (ImageView) findViewById(R.id.anim_image);
        animImage.setVisibility(View.VISIBLE);
        Animation slide_and_scale = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        animImage.startAnimation(slide_and_scale);
        ShortcutRotateRunnable rot = new ShortcutRotateRunnable(this);
        if (Build.VERSION.SDK_INT >= 16) {
            // withEndAction needs API 16, so on older versions the spin and its end runnable are
            // skipped.
            animImage.animate().rotationBy(360).withEndAction(rot).setDuration(500).setInterpolator(new LinearInterpolator()).start();
        }

    }

    private void initUi() {
        Rect clickPosition = this.getIntent().getSourceBounds();
        System.out.println("clickPosition" + clickPosition);
        this.animLayout = (FrameLayout) this.findViewById(R.id.anim_layout);
        if (clickPosition != null) {
            // Centres the frame on the tapped icon, raised by the shortcut_dpi dimension. Example:
            // left 100, width 200, top 400, height 200, offset 50 gives centre (200, 450); a
            // 300×300 frame then gets margins left 50, top 300. This relies on the frame's layout
            // params having fixed pixel width and height.
            int xOffset = clickPosition.left + clickPosition.width() / 2;
            int offset = (int) this.getResources().getDimension(R.dimen.shortcut_dpi);
            int yOffset = clickPosition.top + clickPosition.height() / 2 - offset;
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) this.animLayout.getLayoutParams();
            params.leftMargin = xOffset - params.width / 2;
            params.topMargin = yOffset - params.height / 2;
            this.animLayout.setLayoutParams(params);
            // Computed only for the log line below.
            int dpi = (int) (this.getResources().getDisplayMetrics().density * 160.0F);
            System.out.println("ShortcutActivity.initUi dpi " + dpi + " " + offset + " offset");
        }

        this.play();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        animImage.clearAnimation();
        animImage.animate().cancel();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shortcut_activity);
        this.parentLayout = (RelativeLayout) this.findViewById(R.id.parentLayout);
        this.initUi();
    }

    /**
     * Finishing on pause means the screen does not stay behind once the user leaves it.
     */
    protected void onPause() {
        super.onPause();
        animImage.clearAnimation();
        animImage.animate().cancel();
        finish();
    }


    protected void onResume() {
        super.onResume();
        animImage.clearAnimation();
        new LaunchDelayTask().execute();
    }

    /**
     * doInBackground does no work; the task is used for its callbacks, and onPostExecute runs on
     * the main thread, so the Handler it creates posts to the main looper.
     */
    class LaunchDelayTask extends AsyncTask<Void, Void, Void> {
        final ShortcutActivity activity = ShortcutActivity.this;
        private long startTime;

        private LaunchDelayTask() {}

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            new Handler().postDelayed(new ShortcutRocketRunnable(this), 3000L);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.startTime = System.currentTimeMillis();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
