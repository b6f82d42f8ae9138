/*
 * Settings screen for app locking. It loads the stored lock type, exit time and several switch
 * states into views, then lets helper listeners change them. Lock type and exit time are stored as
 * indexes into lockTypeNames and exitTimeNames, and those same indexes drive the dialogs and the
 * labels. The notification checkbox is saved as soon as it changes, while the vibration,
 * notification, reboot and hide-password checkboxes are all saved again from their checked states
 * in onDestroy. onResume reloads the lock-type label and icon, so a change made on another screen
 * shows on return.
 */
package com.galrifen.cleaner.applockapi;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.galrifen.cleaner.R;

import app.cyvabex.AdsManager;

public class SettingPage extends AppCompatActivity {
    /**
     * The index is the stored lock type: 0 is PIN code, 1 is lock pattern and 2 is fingerprint.
     */
    String[] lockTypeNames = {"PIN code", "Lock pattern", "Fingerprint"};
    /**
     * The index is the stored exit-time code, 0 to 6; ExitTimeChoiceListener handles index 6
     * separately.
     */
    String[] exitTimeNames = {"Always lock", "15 seconds", "30 seconds", "1 minute", "5 minutes", "30 minutess", "Until the screen turns OFF"};
    ImageView lockTypeIcon;
    private RelativeLayout lockTypeLayout;
    private RelativeLayout briefExitTimeLayout;
    TextView lockTypeText;
    TextView briefExitTimeText;
    /**
     * lockManager and lockHelper are two separate LockPrefs objects built on this activity.
     */
    LockPrefs lockManager;
    CheckBox enableSwitch;
    boolean adminEnabled;
    RelativeLayout  promoLayoutOne, promoLayoutTwo, promoLayoutThree;
    private RelativeLayout setHintLayout;
    RelativeLayout changeLangLayout, resetRecoveryLayout;
    /**
     * This is the preferences-package AppSettings, which stores the enable-switch value; the utils
     * field uses this package's AppSettings instead.
     */
    com.galrifen.cleaner.preferences.AppSettings preferences;
    AppSettings utils;
    private CheckBox photoCheck, musicCheck, videoCheck, apkCheck;
    private AppCompatCheckBox vibrationCheck;
    private AppCompatCheckBox notificationCheck, hidePasswordCheck;
    private CheckBox rebootCheck;
    Lockservice lockService;
    private DevicePolicyManager devicePolicyManager;
    private KeyguardManager keyguardManager;
    private TextView changeLangText;
    LockPreferences passwordHelper;
    FingerprintManager fingerprintManager;
    private LinearLayout adsBannerContainer, adsBannerLayout;
    LockPrefs lockHelper;

    /**
     * Binds the four media checkboxes and connects the change-language and reset-recovery rows to
     * their listeners.
     */
    private void initViews() {
        photoCheck = (CheckBox) findViewById(R.id.ck_photo);
        musicCheck = (CheckBox) findViewById(R.id.ck_music);
        videoCheck = (CheckBox) findViewById(R.id.ck_video);
        apkCheck = (CheckBox) findViewById(R.id.ck_apk);
        changeLangLayout = (RelativeLayout) findViewById(R.id.rl_changeLang);
        resetRecoveryLayout = (RelativeLayout) findViewById(R.id.rl_resetRecovery);

        changeLangLayout.setOnClickListener(new LanguageClickListener(this));
        resetRecoveryLayout.setOnClickListener(new SetHintLauncher(this));
    }

    /**
     * The stored exit-time code sets which item starts selected; ExitTimeChoiceListener saves a
     * new choice and closes the dialog.
     */
    final void showExitTimeDialog() {
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)

                .setTitle("App will not be locked during this time:")

                .setSingleChoiceItems(exitTimeNames, lockManager.getExitTimeCode(), new ExitTimeChoiceListener(this))
                .setNegativeButton(android.R.string.cancel, new ExitTimeCancelListener(this))
                .create()
                .show();


    }


    /**
     * The stored lock type sets which item starts selected; the choice is handled by
     * LockTypeSelectListener.
     */
    final void showLockTypeDialog() {

        new AlertDialog.Builder(SettingPage.this)
                .setTitle("Select lock type")
                .setSingleChoiceItems(lockTypeNames, lockManager.getLockType(), new LockTypeSelectListener(this))

                .setNegativeButton(android.R.string.cancel, new DialogCancelListener(this)).create().show();

    }

    /**
     * lockManager must already be assigned, because the label, icon and exit-time text are all
     * read from it here.
     */
    private void init() {
        lockTypeLayout = (RelativeLayout) findViewById(R.id.rl_lockType);
        lockTypeIcon = (ImageView) findViewById(R.id.iv_LockType);
        briefExitTimeLayout = (RelativeLayout) findViewById(R.id.rl_brief_exit_time);
        lockTypeText = (TextView) findViewById(R.id.lockType);
        briefExitTimeText = (TextView) findViewById(R.id.tv_briefexitTime);

        // A stored lock type outside 0 to 2 would index past lockTypeNames and throw.
        lockTypeText.setText(lockTypeNames[lockManager.getLockType()]);
        switch (lockManager.getLockType()) {
            case 0:
                lockTypeIcon.setImageResource(R.drawable.finger_p_locks);
                break;
            case 1:
                lockTypeIcon.setImageResource(R.drawable.lock_pattern);
                break;
            case 2:
                lockTypeIcon.setImageResource(R.drawable.lock_finger);
                break;

        }
        // The stored exit-time code must be 0 to 6 to index exitTimeNames.
        briefExitTimeText.setText(exitTimeNames[lockManager.getExitTimeCode()]);
        lockTypeLayout.setOnClickListener(new LockToggleClickListener(this));
        briefExitTimeLayout.setOnClickListener(new SettingsClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle((getResources().getString(R.string.settings)));
        toolbar.setTitleTextColor(getResources().getColor(R.color.deep_white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lockHelper = new LockPrefs(this);
        // lockManager is set before init() runs further down, which depends on it.
        lockManager = new LockPrefs(this);

        adsBannerContainer = (LinearLayout)findViewById(R.id.adsbanner_setting_page);
        adsBannerContainer.addView(AdsManager.getInstance().getBannerView(this));
        preferences = new com.galrifen.cleaner.preferences.AppSettings(getApplicationContext());

        enableSwitch = findViewById(R.id.enableSwitch);
        setHintLayout = (RelativeLayout) findViewById(R.id.setHint);
        setHintLayout.setOnClickListener(new OpenHintListener(this));
        enableSwitch.setChecked(preferences.isMissedSmsValue());
        enableSwitch.setOnClickListener(new EnableSwitchListener(this));



        init();

        utils = new AppSettings();
        passwordHelper = new LockPreferences(this);

        // Keyguard and fingerprint services are fetched only on API 23 or later; on older versions
        // both fields stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        }

        changeLangText = (TextView) findViewById(R.id.tv_changeLang);
        lockService = new Lockservice();


        // adminEnabled comes from isDefaultPin on a new AppSettings, not from the utils object.
        adminEnabled = new AppSettings().isDefaultPin(this);
        devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);

        vibrationCheck = findViewById(R.id.ck_vibration);
        initViews();
        notificationCheck = (AppCompatCheckBox) findViewById(R.id.ck_notification);
        rebootCheck = (CheckBox) findViewById(R.id.ck_reeboot);
        hidePasswordCheck = (AppCompatCheckBox) findViewById(R.id.ck_hidepassword);
        adsBannerLayout = (LinearLayout) findViewById(R.id.adsbanner);


        utils.isNewImage(this);
        if (utils.isVibration(this)) {

            vibrationCheck.setChecked(true);
        } else {

            vibrationCheck.setChecked(false);

        }
        if (utils.isNotification(this)) {
            notificationCheck.setChecked(true);

        } else {

            notificationCheck.setChecked(false);
        }
        if (utils.isReboot(this)) {
            rebootCheck.setChecked(true);
        } else {

            rebootCheck.setChecked(false);
        }

        // When the pattern setting is on, the hide-password box starts checked and the GetImage2
        // flag is cleared.
        if (utils.isPattern(this)) {
            hidePasswordCheck.setChecked(true);
            utils.setGetImage2(this, false);
        } else {

            hidePasswordCheck.setChecked(false);
        }


        // The listener is attached after the box has been set from storage, so loading the saved
        // state does not store it again or send the broadcast.
        notificationCheck.setOnCheckedChangeListener(new NotificationToggleListener(this));
        // The featureFlag setting hides all three promo rows.
        if (AppSettings.featureFlag) {
            promoLayoutOne.setVisibility(View.GONE);
            promoLayoutTwo.setVisibility(View.GONE);
            promoLayoutThree.setVisibility(View.GONE);
        }
        utils.isGetImage1(this);
        utils.isGetImageAlt(this);

    }


    /**
     * Writes each of the four checkboxes back to utils when the screen is destroyed, so toggles
     * made without their own listener are saved here.
     */
    @Override
    @SuppressLint("MissingSuperCall")
	public void onDestroy() {
        super.onDestroy();

        if (vibrationCheck.isChecked()) {
            utils.setVibration(SettingPage.this, true);

        } else {
            utils.setVibration(SettingPage.this, false);


        }


        if (notificationCheck.isChecked()) {
            utils.setNotification(SettingPage.this, true);

        } else {
            utils.setNotification(SettingPage.this, false);


        }

        if (rebootCheck.isChecked()) {
            utils.setReeboot(SettingPage.this, true);

        } else {
            utils.setReeboot(SettingPage.this, false);

        }


        if (hidePasswordCheck.isChecked()) {
            utils.setPattern(SettingPage.this, true);


        } else {
            utils.setPattern(SettingPage.this, false);


        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    public void openLanguageSettings() {
    }


    /**
     * The toolbar home arrow closes the screen; every item is still passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the lock-type label and icon on each resume; a stored type outside 0 to 2 leaves
     * both as they were.
     */
    @Override
    public void onResume() {
        refreshLockViews();
        super.onResume();
        System.out.println("SettingPage.onResume " + lockManager.getLockType());
        if (lockManager.getLockType() == 0) {
            lockTypeText.setText(lockTypeNames[0]);
            lockTypeIcon.setImageResource(R.drawable.finger_p_locks);
        } else if (lockManager.getLockType() == 1) {
            lockTypeText.setText(lockTypeNames[1]);
            lockTypeIcon.setImageResource(R.drawable.lock_pattern);
        } else if (lockManager.getLockType() == 2) {
            lockTypeText.setText(lockTypeNames[2]);
            lockTypeIcon.setImageResource(R.drawable.lock_finger);
        }


    }


    public void refreshLockViews() {

    }

}
