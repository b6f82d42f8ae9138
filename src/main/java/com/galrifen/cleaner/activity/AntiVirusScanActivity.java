/*
 * Runs the antivirus scan screen. It wraps the app-name, total-apps and virus image views in a
 * ScanViewBinding and hands that to a ScanController. The controller either starts a fresh scan
 * or, when ScanService reports one already running, attaches to it and restores the views. While
 * the activity lives, the static scanActive flag is true and a scan image sweeps left and right
 * without end.
 */
package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.antivirus.ScanService;
import com.galrifen.cleaner.antivirus.ScanController;
import com.galrifen.cleaner.antivirus.ScanViewBinding;

/**
 * Activity class responsible for Scanning.
 */
public class AntiVirusScanActivity extends Activity implements View.OnClickListener
{
    private ImageView scanImage;
    private TextView appNameText, totalAppsText;
    private Button stopButton;
    private ScanController handler;
    float width;
    ImageView virusScanImage;
    /**
     * Being static, it is shared by every instance and readable from other classes without a
     * reference; it turns true in onCreate and false in onDestroy.
     */
    public static boolean scanActive=false;

    public void kill()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anti_virus_activity);
        scanActive = true;
        appNameText = (TextView) findViewById(R.id.textViewAppName);
        scanImage = (ImageView) findViewById(R.id.scan);
        totalAppsText = (TextView) findViewById(R.id.textViewTotalApps);
        virusScanImage = (ImageView) findViewById(R.id.imageVirusScan);
        stopButton = (Button) findViewById(R.id.buttonStopScan);
        stopButton.setOnClickListener(this);
        final ScanViewBinding viewBinding = new ScanViewBinding(appNameText, totalAppsText, null, virusScanImage);
        handler = new ScanController(viewBinding, this);
        // Choosing by ScanService.isRunning means a reopened screen joins the scan in progress
        // instead of calling startScan again.
        if (!ScanService.isRunning())
        {
            handler.startScan();
        }
        else
        {
            handler.attachToRunningScan();
            handler.restoreScanViews();
        }
        virusScanImage.getViewTreeObserver().addOnPreDrawListener(new AntiVirusPreDrawListener(this));
        float x = width;
        startScanAnimation(scanImage, 55);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        scanActive = false;
    }

    /**
     * Moves the image horizontally from -x to +x pixels relative to its layout position over 600
     * ms, then back, repeating until stopped. With x = 55, each one-way sweep spans 110 pixels and
     * a full back-and-forth takes 1200 ms. Because setFillAfter is false, the last transform is
     * not kept once the animation ends.
     */
    private void startScanAnimation(final ImageView imageView, float x)
    {
        Animation translation = new TranslateAnimation(-x, x, 0.0F, 0.0F);
        translation.setDuration(600L);
        translation.setRepeatMode(Animation.REVERSE);
        translation.setRepeatCount(Animation.INFINITE);
        translation.setFillAfter(false);
        imageView.startAnimation(translation);
		translation.setAnimationListener(new AntiVirusAnimationListener(this));
    }

    @Override
    public void onClick(View p1)
    {
        switch (p1.getId())
        {
            case R.id.buttonStopScan:
				break;
        }
    }
}
