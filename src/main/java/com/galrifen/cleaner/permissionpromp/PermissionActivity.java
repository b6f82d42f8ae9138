/*
 * Shows a full-screen prompt above an optional title taken from the launching intent. Its switch
 * flips on and off once a second, and a hand image shakes each time the switch turns on. The timer
 * runs only while the activity is resumed: onResume starts a new one, and onPause and onDestroy
 * cancel it. Each tick runs ToggleTimerTask on the Timer's own thread, which posts a
 * SwitchToggleTask through handler so the view changes happen on the main thread. Any touch
 * finishes the activity.
 */
package com.galrifen.cleaner.permissionpromp;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.galrifen.cleaner.R;

import java.util.Timer;

public class PermissionActivity extends AppCompatActivity {
    SwitchCompat permissionSwitch;
    ImageView handImageView;
    Animation shakeAnimation;
    private Timer timer;
    private TextView titleText;
    Handler handler;

    private String title = "";

    /**
     * A new Timer is needed on every resume, because a Timer that has been cancelled cannot take
     * new tasks. The Handler is made here, on the main thread, so it posts to the main looper.
     */
    private void startTimer() {
        timer = new Timer();
        handler = new Handler();
        ToggleTimerTask toggleTimerTask = new ToggleTimerTask(this);
        timer.schedule(toggleTimerTask, 0, 1000); //Start after 0 seconds, run every 1 second
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_activity);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);

        permissionSwitch = (SwitchCompat) findViewById(R.id.permission_switch);
        titleText = (TextView) findViewById(R.id.permission_title);
        handImageView = (ImageView) findViewById(R.id.handImage);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);

        //Setting permission switch to be not clickable, since it is toggled by the timer
        permissionSwitch.setClickable(false);

        //Getting bundle to determine if the title was supplied or not
        try {
            // Without extras the chained call throws and title keeps its initial value. With
            // extras but no such key, getString returns null and the layout's own text stays.
            title = getIntent().getExtras().getString("_permission_title");
        } catch (Exception e) { }
        if (title != null)
            titleText.setText(title);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            timer.cancel();
        } catch (Exception e) { }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            timer.cancel();
        } catch (Exception e) { }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        //Any touch closes the prompt
        finish();
        return true;
    }
}
