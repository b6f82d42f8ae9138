/*
 * Shows a lock screen for another app, either as a custom keypad that builds a masked PIN or as a
 * fingerprint prompt backed by an AndroidKeyStore AES key. onCreate reads the mode from the "key"
 * extra, or falls back to "1" or "2" depending on whether a PIN is stored. It also reads the
 * target package, binds the views, and then picks the PIN or fingerprint panel from the stored
 * lock type. Keypad keys end in handleKeyPress, which edits pinDigits and rewrites the password
 * field, where PinEntryWatcher observes each change. Fingerprint setup calls generateKey before
 * initCipher, because initCipher loads the key by the alias generateKey creates.
 */
package com.galrifen.cleaner.applockapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galrifen.cleaner.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PinLockApp extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the destroyed
     * activity, so a newer lock screen's reference survives an older one's destruction.
     */
    public static PinLockApp instance;
    private final int clearKeyCode;
    /**
     * Epoch milliseconds at which onCreate ran.
     */
    public long createdTime;
    TextView backText;
    String unusedText;
    TextView cross;
    TextView forgotAccessText;
    /**
     * Set to true by showNewPinSetup once the screen is in PIN-creation mode.
     */
    boolean newPinMode;
    TextView ok;
    TextView one;
    EditText password;
    TextView pin2;
    TextView pin3;
    TextView pin4;
    TextView pin5;
    TextView pin6;
    TextView pin7;
    TextView pin8;
    TextView pin9;
    TextView title;
    TextView zero;
    /**
     * Package whose icon and label are shown; onCreate replaces it with the "pkg" extra when one
     * is present.
     */
    String currentPackage = AppSettings.appPackage;
    /**
     * While false, onStop sets Lockservice.lockShown.
     */
    boolean exit;
    private LockPrefs lockSettings;
    TextView backButton;
    LinearLayout parentLayout, parentLayout2;
    LinearLayout adsLayout;
    RelativeLayout fingerprintParentLayout;
    ImageView lineTwoImage;
    AppSettings utils;
    private KeyStore keyStore;
    private Cipher cipher;
    private ImageView fingerprintImage;
    ImageView fingerBackImage, fingerPinLockImage;
    private ImageView offersImage;
    /**
     * Digits entered so far, oldest first; handleKeyPress rebuilds the field text from this list
     * after every key.
     */
    ArrayList<Integer> pinDigits = new ArrayList<Integer>();
    LinearLayout adsBannerLayout;
    /**
     * onCreate replaces this with the PIN from LockPreferences.
     */
    String savedPin = "12345";
    /**
     * Mode string: "1" and "3" open new-PIN setup and any other value asks for the existing PIN.
     * It is also passed to the fingerprint handler.
     */
    String lockMode = "3";
    /**
     * A single listener shared by the digit keys, cross, OK and back; it holds this activity so it
     * can call back into it.
     */
    View.OnClickListener pinKeyListener = new PinKeypadListener(this);
    String pinBuffer = "";
    String confirmBuffer = "";

    public PinLockApp() {
        this.clearKeyCode = 12;
        // exit starts false, so onStop marks the lock as shown unless something sets exit first.
        this.exit = false;
    }

    /**
     * Fills the fingerprint panel's icon and name for the given package. An unknown package, or
     * any other exception, leaves both views unchanged.
     */
    private void showFingerAppInfo(String currentPackage) {
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(currentPackage, 0);
            PackageManager pm = this.getPackageManager();
            Drawable icon = pm.getApplicationIcon(appInfo);
            ImageView appIcon = (ImageView) findViewById(R.id.finger_appIcon);
            TextView appName = (TextView) findViewById(R.id.finger_appName);
            CharSequence appname = pm.getApplicationLabel(appInfo);
            appIcon.setImageDrawable(icon);
            appName.setText(appname);
        } catch (Exception e) {
        }

    }

    final void showToast(String message) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast toast = Toast.makeText(this, message, 0);
        toast.show();
    }

    /**
     * Only the length is checked: "1234" passes, while "123" shows a toast and returns false.
     */
    boolean validatePassword(String password) {
        if (password.length() < 4) {
            this.showToast("Password cannot be less than 4 characters");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps the stored exit-time code to an action. Code 6 turns screen status off, codes 1 through
     * 5 stamp the current time as the exit time, and any other code changes no setting.
     */
    final void checkPinAttempts() {
        if (this.lockSettings.getExitTimeCode() == 6) {
            this.lockSettings.setScreenStatus(false);
        } else if (this.lockSettings.getExitTimeCode() != 5 && this.lockSettings.getExitTimeCode() != 4 && this.lockSettings.getExitTimeCode() != 3 && this.lockSettings.getExitTimeCode() != 2 && this.lockSettings.getExitTimeCode() != 1) {
            this.lockSettings.getExitTimeCode();
        } else {
            System.out.println("ding check check PIN 0 " + this.lockSettings.getExitTimeCode());
            this.lockSettings.setExitTimeLong(System.currentTimeMillis());
        }

    }

    /**
     * Runs its checks in a fixed order and stops at the first failure: sensor present, permission
     * granted, fingerprints enrolled, lock screen secure. With no enrolled fingerprints it
     * switches to the PIN panel and stores lock type 0 instead of toasting. Only when every check
     * passes does it create the key, init the cipher and start listening.
     */
    private void startFingerprintAuth() {
        System.out.println("sysout inside do finger");
        KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) this.getSystemService(FINGERPRINT_SERVICE);
        if (!fingerprintManager.isHardwareDetected()) {
            Toast.makeText(this, "Your Device does not have a Fingerprint Sensor", Toast.LENGTH_SHORT).show();
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.USE_FINGERPRINT") != 0) {
            Toast.makeText(this, "Fingerprint authentication permission not enabled", Toast.LENGTH_SHORT).show();
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            this.parentLayout2.setVisibility(View.VISIBLE);
            this.fingerprintParentLayout.setVisibility(View.GONE);
            this.lockSettings.setLockType(0);
        } else if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "Lock screen security not enabled in Settings", Toast.LENGTH_SHORT).show();
        } else {
            // The key must exist before initCipher looks it up under the same alias.
            this.generateKey();
            if (this.initCipher()) {
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(this.cipher);
                // Kept in a field so onDestroy can cancel a scan that is still pending.
                fingerprintAuthHandler = new FingerprintAuthHandler(this);
                fingerprintAuthHandler.startAuthentication(fingerprintManager, cryptoObject, this.lockMode, new ExitFlagCallback(this));
            }

        }
    }

    /**
     * Must run after setContentView, because it looks up every keypad view by id. It masks the
     * field, hides the keyboard, routes every key through pinKeyListener, and makes the cross key
     * also clear everything on a long press.
     */
    private void bindPinViews() {
        this.one = (TextView) this.findViewById(R.id.tv_pin_1);
        this.pin2 = (TextView) this.findViewById(R.id.tv_pin_2);
        this.pin3 = (TextView) this.findViewById(R.id.tv_pin_3);
        this.pin4 = (TextView) this.findViewById(R.id.tv_pin_4);
        this.pin5 = (TextView) this.findViewById(R.id.tv_pin_5);
        this.pin6 = (TextView) this.findViewById(R.id.tv_pin_6);
        this.pin7 = (TextView) this.findViewById(R.id.tv_pin_7);
        this.pin8 = (TextView) this.findViewById(R.id.tv_pin_8);
        this.pin9 = (TextView) this.findViewById(R.id.tv_pin_9);
        this.zero = (TextView) this.findViewById(R.id.tv_pin_0);
        this.ok = (TextView) this.findViewById(R.id.tv_pin_ok);
        this.cross = (TextView) this.findViewById(R.id.tv_pin_x);
        this.backButton = (TextView) this.findViewById(R.id.tv_back);
        this.password = (EditText) this.findViewById(R.id.et_password);
        this.password.setTransformationMethod(new PinLockApp.MaskTransformation());
        this.password.setHintTextColor(this.getResources().getColor(R.color.deep_white));
        this.password.addTextChangedListener(new PinEntryWatcher(this));
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hidden here at setup and again on each tap by HideKeyboardListener, so digits arrive
        // through the keypad views.
        inputMethodManager.hideSoftInputFromWindow(this.password.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.password.setOnClickListener(new HideKeyboardListener(this, inputMethodManager));
        this.cross.setOnLongClickListener(new LongClickClearListener(this));
        this.one.setOnClickListener(this.pinKeyListener);
        this.pin2.setOnClickListener(this.pinKeyListener);
        this.pin3.setOnClickListener(this.pinKeyListener);
        this.pin4.setOnClickListener(this.pinKeyListener);
        this.pin5.setOnClickListener(this.pinKeyListener);
        this.pin6.setOnClickListener(this.pinKeyListener);
        this.pin7.setOnClickListener(this.pinKeyListener);
        this.pin8.setOnClickListener(this.pinKeyListener);
        this.pin9.setOnClickListener(this.pinKeyListener);
        this.zero.setOnClickListener(this.pinKeyListener);
        this.cross.setOnClickListener(this.pinKeyListener);
        this.ok.setOnClickListener(this.pinKeyListener);
        this.backButton.setOnClickListener(this.pinKeyListener);
    }

    /**
     * On API 23 and above, with the fingerprint permission granted, it turns the fingerprint
     * setting off when there is no manager or no sensor. Without the permission it returns without
     * changing anything.
     */
    private void checkFingerprintPermission() {
        KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) this.getSystemService(FINGERPRINT_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.USE_FINGERPRINT") != 0) {
                return;
            }

            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                this.lockSettings.setFingerprintEnabled(false);
            }
        }
    }

    /**
     * Removes the newest digit; an empty list is left as it is.
     */
    private void deleteLastDigit() {
        if (this.pinDigits != null && this.pinDigits.size() > 0) {
            this.pinDigits.remove(this.pinDigits.size() - 1);
        }

    }

    private void goHome() {
        this.launchHomeScreen();
    }

    /**
     * Sends the user to the launcher. NEW_TASK is needed because the intent is started from the
     * application context rather than from an activity.
     */
    private void launchHomeScreen() {
        Intent selIntent = new Intent("android.intent.action.MAIN");
        selIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        selIntent.addCategory("android.intent.category.HOME");
        this.getApplicationContext().startActivity(selIntent);
    }

    /**
     * Switches to PIN creation: hides the ad banner and the recovery link, relabels back as
     * "Proceed" and shows its layout. Mode "1" also shows lineTwoImage and a welcome toast.
     */
    private void showNewPinSetup() {
        this.adsBannerLayout.setVisibility(View.GONE);
        this.title.setText("Enter New PIN");
        this.backButton.setText("Proceed");
        this.password.setHint("Create New Password");
        this.newPinMode = true;
        this.findViewById(R.id.tv_back_layout).setVisibility(View.VISIBLE);
        if (this.lockMode.equals("1")) {
            this.lineTwoImage.setVisibility(View.VISIBLE);
            Toast.makeText(this.getApplicationContext(), "Welcome to Applock", Toast.LENGTH_LONG).show();
        }

        this.forgotAccessText.setVisibility(View.GONE);
    }

    /**
     * Modes "1" and "3" create a new PIN; any other mode, such as "2", asks for the existing one.
     */
    private void setupPinScreen() {
        if (!this.lockMode.equals("1") && !this.lockMode.equals("3")) {
            this.showEnterPinTitle();
        } else {
            this.showNewPinSetup();
        }

    }

    private void showEnterPinTitle() {
        this.title.setText("Enter Your PIN");
        this.password.setHintTextColor(this.getResources().getColor(R.color.dark_grey));
        this.password.setHint("Enter Your Password");
    }

    /**
     * Used for theme "4". It recolors the digit keys, back text, field text and hint, and title,
     * so backText and title must already be bound.
     */
    private void setTextColorBlack() {
        this.one.setTextColor(this.getResources().getColor(R.color.black));
        this.pin2.setTextColor(this.getResources().getColor(R.color.black));
        this.pin3.setTextColor(this.getResources().getColor(R.color.black));
        this.pin4.setTextColor(this.getResources().getColor(R.color.black));
        this.pin5.setTextColor(this.getResources().getColor(R.color.black));
        this.pin6.setTextColor(this.getResources().getColor(R.color.black));
        this.pin7.setTextColor(this.getResources().getColor(R.color.black));
        this.pin8.setTextColor(this.getResources().getColor(R.color.black));
        this.pin9.setTextColor(this.getResources().getColor(R.color.black));
        this.zero.setTextColor(this.getResources().getColor(R.color.black));
        this.backText.setTextColor(this.getResources().getColor(R.color.black));
        this.password.setTextColor(this.getResources().getColor(R.color.black));
        this.password.setHintTextColor(this.getResources().getColor(R.color.black));
        this.title.setTextColor(this.getResources().getColor(R.color.black));
    }

    /**
     * Used for theme "9"; only the ten digit keys change color.
     */
    private void setTextColorDeepWhite() {
        this.one.setTextColor(this.getResources().getColor(R.color.deep_white));
        this.pin2.setTextColor(this.getResources().getColor(R.color.deep_white));
        this.pin3.setTextColor(this.getResources().getColor(R.color.deep_white));
        this.pin4.setTextColor(this.getResources().getColor(R.color.deep_white));
        this.pin5.setTextColor(this.getResources().getColor(R.color.deep_white));
        this.pin6.setTextColor(this.getResources().getColor(R.color.deep_white));
        this.pin7.setTextColor(this.getResources().getColor(R.color.deep_white));
        this.pin8.setTextColor(this.getResources().getColor(R.color.deep_white));
        this.pin9.setTextColor(this.getResources().getColor(R.color.deep_white));
        this.zero.setTextColor(this.getResources().getColor(R.color.deep_white));
    }

    /**
     * Runs after setupPinScreen, so when the package resolves, its label replaces the "Enter Your
     * PIN" or "Enter New PIN" title and its icon sits at the left. If lookup fails, the earlier
     * title stays.
     */
    private void setAppTitle(String currentPackage) {
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(currentPackage, 0);
            PackageManager pm = this.getPackageManager();
            Drawable icon = pm.getApplicationIcon(appInfo);
            this.title.setCompoundDrawablesWithIntrinsicBounds(icon, (Drawable) null, null, null);
            CharSequence appname = pm.getApplicationLabel(appInfo);
            this.title.setText("" + appname);
        } catch (Exception e) {
        }

    }

    /**
     * Creates an AES key under alias "quantum" in AndroidKeyStore for CBC with PKCS7 padding,
     * usable only after user authentication. Purpose 3 combines encrypt and decrypt.
     */
    @TargetApi(23)
    protected void generateKey() {
        System.out.println("sysout inside generate key");

        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            // load(null) initialises the AndroidKeyStore before keys are used.
            this.keyStore.load(null);
            keyGenerator.init((new KeyGenParameterSpec.Builder("quantum", 3)).setBlockModes(new String[]{"CBC"}).setUserAuthenticationRequired(true).setEncryptionPaddings(new String[]{"PKCS7Padding"}).build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.pinlock);
        System.out.println("this is inside passwordActivity 1");
        this.fingerprintImage = (ImageView) this.findViewById(R.id.fingerprint);
        instance = this;
        System.out.println("omega instance");
        // Keeps the system keyboard hidden when the window opens; the keypad supplies input.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.parentLayout = (LinearLayout) this.findViewById(R.id.parrentlayout);
        this.utils = new AppSettings();
        this.lockSettings = new LockPrefs(this);
        if (Build.VERSION.SDK_INT >= 23) {
            this.checkFingerprintPermission();
        }

        this.adsLayout = (LinearLayout) this.findViewById(R.id.adslayout);
        this.backText = (TextView) this.findViewById(R.id.tv_back);
        this.adsBannerLayout = (LinearLayout) this.findViewById(R.id.adsbanner2);
        this.parentLayout2 = (LinearLayout) this.findViewById(R.id.parrentlayout2);
        this.fingerPinLockImage = (ImageView) this.findViewById(R.id.finger_pinLock);
        this.fingerprintParentLayout = (RelativeLayout) this.findViewById(R.id.parentFinger);
        this.fingerBackImage = (ImageView) this.findViewById(R.id.finger_back);
        this.offersImage = (ImageView) this.findViewById(R.id.iv_offers);
        this.createdTime = System.currentTimeMillis();
        this.forgotAccessText = (TextView) this.findViewById(R.id.forgotaccess);
        this.lineTwoImage = (ImageView) this.findViewById(R.id.linetwo);
        this.title = (TextView) this.findViewById(R.id.tv_screenTitle);
        // The recovery link is hidden only when both the hint question and the answer are empty.
        if (this.lockSettings.getQuestion().equalsIgnoreCase("") && this.lockSettings.getAnswer().equalsIgnoreCase("")) {
            this.forgotAccessText.setVisibility(View.INVISIBLE);
        } else {
            this.forgotAccessText.setVisibility(View.VISIBLE);
        }

        this.forgotAccessText.setOnClickListener(new PinLockAppRecoveryListener(this));
        // Default value. The "key" extra overwrites it; when there are no extras or no "key", the
        // catch picks "1" if the stored PIN is "NA" and "2" otherwise.
        this.lockMode = "1";

        try {
            this.lockMode = this.getIntent().getExtras().getString("key").toString();
        } catch (Exception e) {
            if (new LockPreferences(this.getApplicationContext()).getPin(this.getApplicationContext()).equals("NA")) {
                this.lockMode = "1";
            } else {
                this.lockMode = "2";
            }
        }

        System.out.println("PinLock.onCreate " + this.lockMode);

        try {
            // Without a "pkg" extra the AppSettings.appPackage default stays.
            this.currentPackage = this.getIntent().getExtras().getString("pkg").toString();
        } catch (Exception e) {
        }

        System.out.println("CURRENT_PIN_FROM  " + this.lockMode + " current_package  " + this.currentPackage);
        this.savedPin = new LockPreferences(this.getApplicationContext()).getPin(this.getApplicationContext());
        // Order matters: views are bound before setupPinScreen, setAppTitle and applyBackground
        // touch them, and setAppTitle must follow setupPinScreen to override its title.
        this.bindPinViews();
        this.setupPinScreen();
        this.setAppTitle(this.currentPackage);
        this.applyBackground();
        this.onPinReady();
        this.offersImage.setOnClickListener(new OffersClickListener(this));
        this.fingerBackImage.setOnClickListener(new PinLockAppExitListener(this));
        this.fingerPinLockImage.setOnClickListener(new PinLockClickListener(this));
        // Lock type 2 starts a scan and shows the fingerprint panel with the app's icon and name
        // on API 23 and above. Type 0 keeps the PIN panel.
        if (this.lockSettings.getLockType() == 2) {
            System.out.println("<<< i am inside if lock type" + this.lockSettings.getLockType());
            if (Build.VERSION.SDK_INT >= 23) {
                this.startFingerprintAuth();
                this.parentLayout2.setVisibility(View.GONE);
                this.fingerprintParentLayout.setVisibility(View.VISIBLE);
                this.showFingerAppInfo(this.currentPackage);
            }
        } else if (this.lockSettings.getLockType() == 0) {
            System.out.println("<<< i am inside else lock type" + this.lockSettings.getLockType());
            new LockPreferences(this.getApplicationContext()).getPin(this.getApplicationContext()).equals("NA");
        }

    }

    private FingerprintAuthHandler fingerprintAuthHandler;

    /**
     * Clears the static reference only if it still points here, and cancels any fingerprint scan
     * that is still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (fingerprintAuthHandler != null) {
            fingerprintAuthHandler.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Instead of the default back handling it opens the launcher
        // and finishes this screen; other keys get the default handling.
        if (keyCode == 4) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.HOME");
            this.getApplicationContext().startActivity(intent);
            this.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("<<<< on permission result");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only logs, and only for request 100 when the first result is 0 (PERMISSION_GRANTED).
            if (grantResults.length > 0 && grantResults[0] == 0) {
                System.out.println("PinLock.doMediaTracker main permissionCheckValue");
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("let me check onstop 0");
        // Unless exit was set, leaving this screen sets Lockservice.lockShown to true.
        if (!this.exit) {
            System.out.println("let me check onstop 1");
            Lockservice.lockShown = true;
        }

    }

    @TargetApi(23)
    public boolean initCipher() {
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }
        try {
            this.keyStore.load(null);
            SecretKey key = (SecretKey) this.keyStore.getKey("quantum", null);
            this.cipher.init(1, key);
            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        } catch (InvalidKeyException e) {
            e.printStackTrace();

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void applyBackground() {
        // Writes theme "1" just before reading it back, so the wallpaper branch is the one
        // expected here. In that branch parentLayout gets the system wallpaper and parentLayout2
        // gets R.color.translittle. Of the other values, "4" turns text black and "9" turns it
        // deep white; "2", "3", "5" to "8" and unknown values change nothing.
        new AppSettings().setTheme(this.getApplicationContext(), "1");
        String theme = new AppSettings().getTheme(this.getApplicationContext());
        if (theme.equals("1")) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            Drawable wallpaperDrawable = wallpaperManager.getFastDrawable();
            this.parentLayout2.setBackgroundColor(this.getResources().getColor(R.color.translittle));
            this.parentLayout.setBackgroundDrawable(wallpaperDrawable);
        } else if (!theme.equals("2") && !theme.equals("3")) {
            if (theme.equals("4")) {
                this.setTextColorBlack();
            } else if (!theme.equals("5") && !theme.equals("6") && !theme.equals("7") && !theme.equals("8") && theme.equals("9")) {
                this.setTextColorDeepWhite();
            }
        }

    }

    // Key codes: 10 goes home, 11 deletes the last digit, 12 clears; any other value is a digit.
    void handleKeyPress(int which) {
        // After every key the text is rebuilt from the whole list, so codes 10 to 12 also refresh
        // it; for example, digits [1,2] followed by 11 leave "1".
        String pinIs = "";
        switch (which) {
            case 10:
                this.goHome();
                break;

            case 11:
                this.deleteLastDigit();
                break;

            case 12:
                if (this.pinDigits != null) {
                    this.pinDigits.clear();
                }
                break;
            default:
                // Any value other than 10 to 12 is appended as given and written out in decimal,
                // so 7 adds "7".
                this.pinDigits.add(which);
        }

        Iterator iterator = this.pinDigits.iterator();

        while (iterator.hasNext()) {
            int digit = ((Integer) iterator.next()).intValue();
            pinIs = pinIs + digit;
        }

        // setText fires PinEntryWatcher with the complete rebuilt PIN.
        this.password.setText(pinIs);
        this.password.append("");
        // Moves the cursor to the end of the rebuilt text.
        this.password.setSelection(this.password.getText().length());
    }

    final void onLockReady() {
    }

    public void onPinReady() {
    }

    /**
     * Displays every character of the field as '*' while keeping the real text's length, so cursor
     * positions still match.
     */
    public class MaskTransformation extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PinLockApp.MaskTransformation.MaskedSequence(source);
        }

        private class MaskedSequence implements CharSequence {
            private CharSequence source;

            public MaskedSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public int length() {
                return this.source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return this.source.subSequence(start, end);
            }

            @Override
            public char charAt(int index) {
                // Every index reads as '*', so "1234" displays as "****".
                return '*';
            }
        }
    }
}
