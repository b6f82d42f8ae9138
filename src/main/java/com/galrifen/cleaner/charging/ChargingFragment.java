/*
 * Runs a charging screen whose data arrives through one receiver and whose light uses one of two
 * paths. onCreateView builds the views and registers mBroadcastReceiver for power connect and
 * disconnect, battery changes and the minute tick. It also sets the RAM arc once, from used memory
 * over total memory. onDestroy unregisters that receiver and releases any legacy camera. onResume
 * starts two self-reposting image sequences, and onPause removes their pending steps, finishes the
 * host activity and turns the light off. The flash button uses the camera2 torch and the torchOn
 * flag on API 23 and up, and the legacy Camera and flashOn below that.
 */
package com.galrifen.cleaner.charging;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cyvabex.AdsManager;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AnalyticsLogger;

/**
 * Charging screen with battery, temperature and RAM arcs, a clock, two image animations and a
 * flash toggle. On API 23 and up it uses the camera2 torch; on older devices it uses the legacy
 * Camera flash.
 */
public class ChargingFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached parameters of the legacy camera, set by openCamera; each flash change reads fresh
     * parameters from the camera before applying them.
     */
    Camera.Parameters params;
    /**
     * Legacy camera, opened at most once by openCamera and released and cleared in onDestroy;
     * stays null if opening fails.
     */
    private Camera camera;
    ArcProgress chargeProgress, batteryTempProgress;
    private ArcProgress ramProgress;
    TextClock clockView;
    TextView dateView, chargingLabel;
    LinearLayout chargingLayout;
    private ImageView menuButton, flashButton, image1;
    /**
     * Read once in onCreateView and consulted only on the pre-23 path of the flash button.
     */
    private boolean hasFlash;
    /**
     * State of the legacy flash path, set only after the new parameters have been applied to the
     * camera.
     */
    private boolean flashOn;
    float batteryLevel;
    /**
     * State of the camera2 torch path, separate from flashOn; changed only after setTorchMode
     * returns without throwing.
     */
    boolean torchOn;
    CameraManager cameraManager;
    /**
     * Filled by loadBatteryCapacity and stays 0.0 until that call succeeds.
     */
    double batteryCapacity;
    int batteryShown = 0, slideShown = 0;
    /**
     * Each animation start replaces these with a new Handler and Runnable, so onPause cancels only
     * the most recently posted step of each sequence.
     */
    private Handler batteryHandler, mHandler;
    private Runnable batteryRunnable, slideRunnable;
    private int batteryImages[];
    private int batteryStart;
    private int ramPercent = 0;
    private int slideImages[];
    private int slideStart;
    int slideEnd;
    int batteryEnd;
    /**
     * Index of the next slide frame, advanced by one after startSlideAnimation shows a frame.
     */
    int slideIndex;
    /**
     * Index of the next battery frame, advanced by one after startBatteryAnimation shows a frame.
     */
    int currentIndex;
    private ImageView slide;
    /**
     * Created together with this fragment; the same instance is registered for all four filters in
     * onCreateView and unregistered once in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BatteryStatusReceiver(this);


    /**
     * Fetches the CameraManager on each call and switches off the torch of the first camera id,
     * but only when torchOn is set. Below API 23 nothing changes. If getting the id or
     * setTorchMode throws, the error is printed and torchOn keeps its value, because the flag is
     * cleared only after a successful call.
     */
    private void turnOffTorch() {
        cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        if (torchOn) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String cameraId = cameraManager.getCameraIdList()[0];
                    cameraManager.setTorchMode(cameraId, false);
                    torchOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of turnOffTorch: acts only when torchOn is false, and sets the flag only after
     * setTorchMode succeeds on the first camera id.
     */
    private void turnOnTorch() {
        cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);

        if (!torchOn) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String cameraId = cameraManager.getCameraIdList()[0];
                    cameraManager.setTorchMode(cameraId, true);
                    torchOn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns availMem, the memory in bytes that the system reports as available, read fresh on
     * each call.
     */
    private long getAvailableRam() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        long freeRam = memoryInfo.availMem;
        System.out.println("<<< free Ram" + freeRam);
        return freeRam;
    }

    /**
     * Opens the default camera only when none is held. A RuntimeException, such as the camera
     * being in use elsewhere, leaves camera or params unset, and the legacy flash methods then do
     * nothing.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException runtimeException) {
            }
        }
    }

    /**
     * Reached only from onClick when the API is below 23 and hasFlash is false; ExitDialogListener
     * handles the OK button.
     */
    private void showNoFlashDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Error");
        alertDialog.setMessage("Sorry, your device doesn't support flash light!");
        alertDialog.setButton("OK", new ExitDialogListener(this));
        alertDialog.show();
    }

    /**
     * MemoryInfo.totalMem exists from API 16, which this annotation marks; the value is total
     * memory in bytes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private long getTotalRam() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        long totalRam = memoryInfo.totalMem;
        System.out.println("<<< total Ram" + totalRam);
        return totalRam;

    }

    /**
     * Acts only when flashOn is set and openCamera has produced both camera and params. Fresh
     * parameters are read, switched to FLASH_MODE_OFF and applied before the preview is stopped.
     */
    private void turnOffFlash() {
        if (flashOn && camera != null && params != null) {
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            flashOn = false;
        }
    }

    /**
     * On the legacy API the torch is tied to a running preview, so the flash mode is applied first
     * and the preview started afterwards; flashOn is set last.
     */
    private void turnOnFlash() {
        if (!flashOn && camera != null && params != null) {
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            flashOn = true;
        }
    }

    // Reads the battery capacity through the hidden PowerProfile class.
    public void loadBatteryCapacity(Context context) {

        // The two steps have separate try blocks. If construction fails, mPowerProfile stays null,
        // the instance invoke then throws, that error is printed too, and batteryCapacity keeps
        // its prior value.
        Object mPowerProfile = null;
        try {
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // invoke returns a boxed value, so the cast to double unboxes it; a result that is not
            // a Double would throw ClassCastException, which is caught below.
            batteryCapacity = (double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", java.lang.String.class).invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows batteryImages[currentIndex] with the custom_anim fade, advances currentIndex, and
     * posts an ImageSlideRunnable built with this fragment 1500 ms later on a new Handler. If any
     * step throws, the exception is dropped and nothing is posted, so the sequence stops.
     */
    public void startBatteryAnimation() {
        try {
            System.out.println("<<< Hello World i m here");
            image1.setImageResource(batteryImages[currentIndex]);
            Animation animFadeIn = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.custom_anim);
            image1.startAnimation(animFadeIn);
            currentIndex++;
            batteryHandler = new Handler();
            batteryRunnable = new ImageSlideRunnable(this);
            batteryHandler.postDelayed(batteryRunnable, 1500);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same pattern as startBatteryAnimation over the 26 slide frames, posting a
     * TipSlideRunnable 80 ms later.
     */
    public void startSlideAnimation() {
        try {
            System.out.println("<<< Hello World i m here slide");
            slide.setImageResource(slideImages[slideIndex]);
            Animation animFadeIn = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.custom_anim);
            slide.startAnimation(animFadeIn);
            slideIndex++;
            mHandler = new Handler();
            slideRunnable = new TipSlideRunnable(this);
            mHandler.postDelayed(slideRunnable, 80);
        } catch (Exception e) {
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root.
        View chargingView = layoutInflater.inflate(R.layout.fragment_premium, null);
        AdsManager.getInstance().loadAds(getActivity());
        // Checked once here; on API 23 and up the flash button ignores it.
        hasFlash = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        setHasOptionsMenu(true);

        final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/main.ttf");

        chargeProgress = (ArcProgress) chargingView.findViewById(R.id.pb);
        chargeProgress.setOnClickListener(new BatteryClickListener(this));
        batteryTempProgress = (ArcProgress) chargingView.findViewById(R.id.pb_batteryTemp);
        batteryTempProgress.setOnClickListener(new CpuClickListener(this));
        ramProgress = (ArcProgress) chargingView.findViewById(R.id.pb_ram);
        ramProgress.setOnClickListener(new RamClickListener(this));
        clockView = (TextClock) chargingView.findViewById(R.id.textClock);
        dateView = (TextView) chargingView.findViewById(R.id.textDate);
        chargingLabel = (TextView) chargingView.findViewById(R.id.charging);
        chargingLayout = (LinearLayout) chargingView.findViewById(R.id.chargingLayout);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering. ACTION_TIME_TICK arrives each minute and can only be
        // received by a receiver registered in code.
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
        getActivity().registerReceiver(mBroadcastReceiver, filter);
        filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        getActivity().registerReceiver(mBroadcastReceiver, filter);
        filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(mBroadcastReceiver, filter);
        filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        getActivity().registerReceiver(mBroadcastReceiver, filter);
        clockView.setTypeface(tf);
        chargingLabel.setTypeface(tf);
        menuButton = (ImageView) chargingView.findViewById(R.id.menu);
        menuButton.setOnClickListener(this);
        flashButton = (ImageView) chargingView.findViewById(R.id.flashbutton);
        flashButton.setOnClickListener(this);

        image1 = (ImageView) chargingView.findViewById(R.id.imageView);
        batteryImages = new int[4];
        batteryImages[0] = R.drawable.battery1;
        batteryImages[1] = R.drawable.battery2;
        batteryImages[2] = R.drawable.battery3;
        batteryImages[3] = R.drawable.battery4;

        batteryStart = 0;
        // Last valid index: 3 for the four battery frames, and likewise 25 for the 26 slide frames
        // below.
        batteryEnd = (batteryImages.length - 1);

        slide = (ImageView) chargingView.findViewById(R.id.imageSlide);
        slideImages = new int[26];
        slideImages[0] = R.drawable.slide1;
        slideImages[1] = R.drawable.slide2;
        slideImages[2] = R.drawable.slide3;
        slideImages[3] = R.drawable.slide4;
        slideImages[4] = R.drawable.slide5;
        slideImages[5] = R.drawable.slide6;
        slideImages[6] = R.drawable.slide7;
        slideImages[7] = R.drawable.slide8;
        slideImages[8] = R.drawable.slide9;
        slideImages[9] = R.drawable.slide10;
        slideImages[10] = R.drawable.slide11;
        slideImages[11] = R.drawable.slide12;
        slideImages[12] = R.drawable.slide13;
        slideImages[13] = R.drawable.slide14;
        slideImages[14] = R.drawable.slide15;
        slideImages[15] = R.drawable.slide16;
        slideImages[16] = R.drawable.slide17;
        slideImages[17] = R.drawable.slide18;
        slideImages[18] = R.drawable.slide19;
        slideImages[19] = R.drawable.slide20;
        slideImages[20] = R.drawable.slide21;
        slideImages[21] = R.drawable.slide22;
        slideImages[22] = R.drawable.slide23;
        slideImages[23] = R.drawable.slide24;
        slideImages[24] = R.drawable.slide25;
        slideImages[25] = R.drawable.slide26;

        slideStart = 0;
        slideEnd = (slideImages.length - 1);

        long totalRam = getTotalRam();
        long availRam = getAvailableRam();
        long usedRam = totalRam - availRam;
        // Multiplying by 100 before dividing keeps the result from truncating to 0. Example: total
        // 4,000,000,000 and available 1,000,000,000 give used 3,000,000,000, and 300,000,000,000 /
        // 4,000,000,000 = 75.
        ramPercent = (int) ((100 * usedRam) / totalRam);

        ramProgress.setProgress(ramPercent);
        return chargingView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the one receiver registered in onCreateView. The camera is released and
        // nulled, so openCamera would open it afresh.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPause() {
        System.out.println("<<< Hello its working onPause");
        super.onPause();
        // Removes the latest pending step of each image sequence, then finishes the host activity,
        // so leaving the screen closes it. The light is switched off through the path that matches
        // the API level.
        batteryHandler.removeCallbacks(batteryRunnable);
        mHandler.removeCallbacks(slideRunnable);
        getActivity().finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            turnOffTorch();
        } else {
            turnOffFlash();
        }
    }

    @Override
    public void onResume() {
        System.out.println("<<< Hello its working onResume");
        super.onResume();
        // Both sequences resume from their current indices rather than from zero.
        startBatteryAnimation();
        startSlideAnimation();

    }


    @Override
    public void onClick(View v) {
        // The two id checks are independent. The menu is a popup anchored to menuButton, and
        // SettingMenuListener handles its item taps.
        if (v.getId() == R.id.menu) {
            PopupMenu menu = new PopupMenu(getActivity(), menuButton);
            MenuInflater inflater = menu.getMenuInflater();
            inflater.inflate(R.menu.menu, menu.getMenu());
            menu.setOnMenuItemClickListener(new SettingMenuListener(this));
            menu.show();
        }
        // On API 23+ the toggle follows the torch flag. Below that it opens the legacy camera when
        // the device reports a flash, and otherwise shows an error dialog.
        if (v.getId() == R.id.flashbutton) {
            // Logged on every flash tap, before the API branch.
            AnalyticsLogger.logEvent2(getActivity(), "AN_FIREBASE_CHARGING_PAGE_FLASH_BTN");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (torchOn) {
                    turnOffTorch();
                    System.out.println("flash off");
                } else {
                    System.out.println("flash on");
                    turnOnTorch();
                }
            } else if (hasFlash) {
                openCamera();
                if (flashOn) {
                    turnOffFlash();
                } else {
                    turnOnFlash();
                }
            } else {
                showNoFlashDialog();
            }
        }
    }


}
