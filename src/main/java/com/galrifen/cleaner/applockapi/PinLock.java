/*
 * Full-screen lock activity that either asks for a numeric PIN or, for lock type 2 on API 23 and
 * later, shows a fingerprint prompt for the app named by the "pkg" extra. onCreate reads the "key"
 * extra into lockMode, falling back to "1" or "2" from the stored PIN. It then binds the keypad,
 * picks the new-PIN or enter-PIN prompt, and starts fingerprint auth when needed. Every keypad tap
 * goes through KeypadClickListener into handleKeyPress, which rebuilds the masked password field
 * from pinDigits. The fingerprint path must call generateKey before initCipher, because the cipher
 * loads the key that generateKey stored. The static instance field lets killLocker finish the
 * current screen from outside.
 */
package com.galrifen.cleaner.applockapi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.cyvabex.AdsManager;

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

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PinLock extends Activity {
    /**
     * Digits entered so far, in tap order. This list, not the EditText, is the source the
     * displayed PIN is rebuilt from.
     */
    ArrayList<Integer> pinDigits = new ArrayList<>();
    private ImageView fingerprintIcon;
    ImageView forgotAccessIcon;
    private KeyStore keyStore;
    public long startTime;
    private Cipher cipher;
    /**
     * Keystore alias shared by generateKey, which creates the key, and initCipher, which loads it.
     * Both must use the same value.
     */
    private final static String mKeyName = "quantum";
    String confirmPin = "";
    String typedPin = "";
    LinearLayout adsLayout;
    LinearLayout adsBannerLayout;
    TextView backLabel;
    boolean newPinMode;
    RelativeLayout fingerprintLayout;
    LinearLayout parentLayout;
    LinearLayout parentLayout2;
    ImageView lineTwoIcon;
    ImageView fingerPinLockIcon;
    ImageView fingerBackIcon;
    String unusedText;
    AppSettings utils;
    private LockPrefs settings;

    TextView one, two, three, four, five, six, seven, eight, nine, zero, ok, cross,
            backButton;
    TextView title;
    private ImageView screenIcon, offersIcon;

    EditText password;
    LinearLayout fingerAdsLayout;
    boolean exit = false;

    /**
     * Replaced in onCreate by the PIN read from LockPreferences.
     */
    String vall = "12345";
    String current_package = AppSettings.appPackage;

    private FingerprintAuthHandler fingerprintAuthHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clear the static reference if it still points to this activity. A newer PinLock may
        // have replaced it, and an older screen being destroyed later must not null the newer one.
        if (instance == this) {
            instance = null;
        }
        // Stops any fingerprint session begun by startFingerprintAuth. The handler is null when
        // the fingerprint path never reached initCipher.
        if (fingerprintAuthHandler != null) {
            fingerprintAuthHandler.cancel();
        }
    }

    private final int maxPinLength = 12;
    /**
     * Default mode before onCreate overwrites it from the intent extra or the stored PIN.
     */
    String lockMode = "3";
    public static PinLock instance;
    /**
     * One listener instance is shared by every key: the digits, cross, ok and back.
     */
    View.OnClickListener digitClickListener = new KeypadClickListener(this);

    /**
     * Static so other components can close the lock screen without holding a reference. It does
     * nothing when no PinLock has registered itself in onCreate.
     */
    public static void killLocker() {
        System.out.println("omega check kill locker !=NULL");
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    /**
     * Package-level bridge that lets listener classes in this package reach the private
     * handleKeyPress.
     */
    static void handleKeypress(PinLock pinLock, int identifier) {
        pinLock.handleKeyPress(identifier);
    }

    private void handleKeyPress(int identifier) {
        String pinString = "";

        // Codes 10, 11 and 12 are control keys: go home, delete last, clear all. Any other int is
        // appended as a digit.
        switch (identifier) {
            case 10:
                goHome();
                break;
            case 11:
                deleteLastDigit();
                break;
            case 12:
                if (pinDigits != null) {
                    pinDigits.clear();
                }
                break;
            default:
                pinDigits.add(identifier);
                break;
        }

        // The text is rebuilt from the whole list after every key, including after code 10. For
        // example, digits [4, 0, 7] give "407".
        for (int digit : pinDigits) {
            pinString += digit;
        }

        // Update PIN view
        password.setText(pinString);
        password.append("");
        // Puts the cursor after the last character so the field stays scrolled to the end.
        password.setSelection(password.getText().length());
    }

    boolean isValidPassword(String pin) {
        // For example, "123" is rejected with a toast and "1234" passes. There is no upper bound
        // here.
        if (pin.length() < 4) {
            showToast("Password cannot be less than 4 characters");
            return false;
        }
        return true;
    }

    private void deleteLastDigit() {
        // Deleting from an empty list is a no-op rather than an index error.
        if (pinDigits != null && pinDigits.size() > 0) {
            pinDigits.remove(pinDigits.size() - 1);
        }
    }

    private void goHome() {
        sendHomeIntent();
    }

    private void sendHomeIntent() {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher. FLAG_ACTIVITY_NEW_TASK is required
        // because the intent is started from the application context, not an activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        getApplicationContext().startActivity(intent);
    }

    final void onPinReady() {
    }

    final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    final void handlePinCheck() {
        // Exit code 6 turns the screen status off. Codes 1 through 5 record the current time as
        // the exit time. Any other code reads the value and changes nothing.
        if (settings.getExitTimeCode() == 6) {
            settings.setScreenStatus(false);
        } else if (settings.getExitTimeCode() != 5 && settings.getExitTimeCode() != 4 && settings.getExitTimeCode() != 3
                && settings.getExitTimeCode() != 2 && settings.getExitTimeCode() != 1) {
            settings.getExitTimeCode();
        } else {
            System.out.println("ding check check PIN 0 " + settings.getExitTimeCode());
            settings.setExitTimeLong(System.currentTimeMillis());
        }
    }

    private void checkFingerprintPermission() {
        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        // Below API 23 nothing is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        } else {

            // Without the USE_FINGERPRINT permission the hardware check is skipped, so the
            // fingerprint setting is left unchanged.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            if (fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    // Devices with no sensor get fingerprint unlocking turned off in the lock
                    // settings.
                    settings.setFingerprintEnabled(false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pinlock);
        System.out.println("this is inside passwordActivity 1");
        Log.i("<<lock>>>>", "do_main_work: 000");
        fingerprintIcon = (ImageView) findViewById(R.id.fingerprint);

        // Registered early so killLocker can finish this screen even while the rest of setup runs.
        instance = this;
        System.out.println("omega instance");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        parentLayout = (LinearLayout) findViewById(R.id.parrentlayout);
        utils = new AppSettings();
        // Settings must exist before checkFingerprintPermission, which writes to them.
        settings = new LockPrefs(this);
        if (Build.VERSION.SDK_INT >= 23) {
            checkFingerprintPermission();
        }
        adsLayout = (LinearLayout) findViewById(R.id.adslayout);
        fingerAdsLayout = (LinearLayout) findViewById(R.id.adsbannerFinger);
        backLabel = (TextView) findViewById(R.id.tv_back);
        adsBannerLayout = (LinearLayout) findViewById(R.id.adsbanner2);
        parentLayout2 = (LinearLayout) findViewById(R.id.parrentlayout2);
        fingerPinLockIcon = (ImageView) findViewById(R.id.finger_pinLock);
        fingerprintLayout = (RelativeLayout) findViewById(R.id.parentFinger);
        fingerBackIcon = (ImageView) findViewById(R.id.finger_back);
        offersIcon = (ImageView) findViewById(R.id.iv_offers);

        startTime = System.currentTimeMillis();
        forgotAccessIcon = (ImageView) findViewById(R.id.forgotaccess);
        lineTwoIcon = (ImageView) findViewById(R.id.linetwo);
        title = (TextView) findViewById(R.id.tv_screenTitle);
        screenIcon = (ImageView) findViewById(R.id.screen_icon);
        // The recovery icon is hidden only when both question and answer are empty.
        // showNewPinSetup later hides it again in new-PIN modes.
        if (settings.getQuestion().equalsIgnoreCase("") && settings.getAnswer().equalsIgnoreCase("")) {
            forgotAccessIcon.setVisibility(View.INVISIBLE);
        } else {
            forgotAccessIcon.setVisibility(View.VISIBLE);
        }
        forgotAccessIcon.setOnClickListener(new PinLockRecoveryListener(this));

        lockMode = "1";
        try {
            // A missing extras bundle or "key" entry throws a NullPointerException here. The catch
            // then picks "1" when the stored PIN equals "NA", otherwise "2".
            lockMode = getIntent().getExtras().getString("key").toString();
        } catch (Exception localException) {
            if (new LockPreferences(getApplicationContext()).getPin(getApplicationContext()).equals("NA")) {
                lockMode = "1";
            } else {
                lockMode = "2";
            }
        }
        System.out.println("PinLock.onCreate " + lockMode);
        try {
            // On any failure, current_package keeps its AppSettings.appPackage default.
            current_package = getIntent().getExtras().getString("pkg").toString();
        } catch (Exception localException) {

        }
        System.out.println("CURRENT_PIN_FROM  " + lockMode + " current_package  " + current_package);

        vall = new LockPreferences(getApplicationContext()).getPin(getApplicationContext());

        // Views must be bound before setupPinPrompt, which writes to title, password and
        // backButton.
        bindPinViews();

        setupPinPrompt();

        // Runs after the prompt, so when the package lookup succeeds the title shows the app label
        // instead of the prompt text.
        setAppIconAndTitle(current_package);

        initAds();

        offersIcon.setOnClickListener(new OffersClickListener(this));
        fingerBackIcon.setOnClickListener(new PinLockExitListener(this));
        fingerPinLockIcon.setOnClickListener(new SwitchViewOnClickListener(this));
        // Lock type 2 shows the fingerprint layout and starts authentication only on API 23 and
        // later. On older devices the PIN layout stays. Lock type 0 shows a banner only when a PIN
        // other than "NA" is stored.
        if (settings.getLockType() == 2) {
            System.out.println("<<< i am inside if lock type" + settings.getLockType());
            if (Build.VERSION.SDK_INT < 23) {
            } else {
                parentLayout2.setVisibility(View.GONE);
                fingerprintLayout.setVisibility(View.VISIBLE);
                startFingerprintAuth();
                fingerAdsLayout.addView(AdsManager.getInstance().getBannerLarge(this));
                showFingerprintAppInfo(current_package);
            }
        } else if (settings.getLockType() == 0) {
            System.out.println("<<< i am inside else lock type" + settings.getLockType());

            if (!new LockPreferences(getApplicationContext()).getPin(getApplicationContext()).equals("NA")) {
                adsLayout.addView(AdsManager.getInstance().getBannerView(this));
            }
        }

    }

    /**
     * Fills the fingerprint layout's icon and name for the given package. Any failure, such as an
     * unknown package, is swallowed and leaves the views as they were.
     */
    private void showFingerprintAppInfo(String pkg) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(pkg, 0);
            PackageManager pm = getPackageManager();
            Drawable icon = pm.getApplicationIcon(ai);
            ImageView img = findViewById(R.id.finger_appIcon);
            TextView textView = findViewById(R.id.finger_appName);
            CharSequence name = pm.getApplicationLabel(ai);

            img.setImageDrawable(icon);
            textView.setText(name);
        } catch (Exception e) {

        }
    }

    private void bindPinViews() {
        one = findViewById(R.id.tv_pin_1);
        two = findViewById(R.id.tv_pin_2);
        three = findViewById(R.id.tv_pin_3);
        four = findViewById(R.id.tv_pin_4);
        five = findViewById(R.id.tv_pin_5);
        six = findViewById(R.id.tv_pin_6);
        seven = findViewById(R.id.tv_pin_7);
        eight = findViewById(R.id.tv_pin_8);
        nine = findViewById(R.id.tv_pin_9);
        zero = findViewById(R.id.tv_pin_0);
        ok = findViewById(R.id.tv_pin_ok);
        cross = findViewById(R.id.tv_pin_x);
        backButton = findViewById(R.id.tv_back);
        password = findViewById(R.id.et_password);

        // Mask input and attach text listener
        password.setTransformationMethod(new MaskingTransformation());
        // Hint colour set here is overridden by showEnterPinPrompt in enter-PIN mode.
        password.setHintTextColor(getResources().getColor(R.color.deep_white));
        password.addTextChangedListener(new PinTextWatcher(this));

        // Hide soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the system keyboard closed so input comes only from the on-screen keypad. The
        // click listener receives the same InputMethodManager.
        imm.hideSoftInputFromWindow(password.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        password.setOnClickListener(new HideKeyboardOnClickListener(this, imm));

        // Attach button listeners
        cross.setOnLongClickListener(new KeypadLongClickListener(this));
        one.setOnClickListener(digitClickListener);
        two.setOnClickListener(digitClickListener);
        three.setOnClickListener(digitClickListener);
        four.setOnClickListener(digitClickListener);
        five.setOnClickListener(digitClickListener);
        six.setOnClickListener(digitClickListener);
        seven.setOnClickListener(digitClickListener);
        eight.setOnClickListener(digitClickListener);
        nine.setOnClickListener(digitClickListener);
        zero.setOnClickListener(digitClickListener);
        cross.setOnClickListener(digitClickListener);
        ok.setOnClickListener(digitClickListener);
        backButton.setOnClickListener(digitClickListener);
    }

    private void startFingerprintAuth() {
        System.out.println("sysout inside do finger");
        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        // Checks run in order: sensor, permission, enrolled fingerprints, secure keyguard. Only
        // when all pass is a key generated and authentication started.
        if (!fingerprintManager.isHardwareDetected()) {
            Toast.makeText(this, "Your Device does not have a Fingerprint Sensor", Toast.LENGTH_SHORT).show();

        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Fingerprint authentication permission not enabled", Toast.LENGTH_SHORT).show();
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            // No fingerprints enrolled: fall back to the PIN screen
            parentLayout2.setVisibility(View.VISIBLE);
            fingerprintLayout.setVisibility(View.GONE);
            settings.setLockType(0);
        } else if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this, "Lock screen security not enabled in Settings", Toast.LENGTH_SHORT).show();
        } else {
            generateKey();

            // If the cipher cannot be initialised, initCipher returns false, no handler is created
            // and the fingerprint layout stays without a running session.
            if (initCipher()) {
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                fingerprintAuthHandler = new FingerprintAuthHandler(this);
                fingerprintAuthHandler.startAuthentication(fingerprintManager, cryptoObject, lockMode, new ExitFlagListener(this));
            }
        }
    }

    private void setupPinPrompt() {
        // Modes "1" and "3" ask for a new PIN. Every other mode, such as "2" or "10", asks for the
        // existing one.
        if ((lockMode.equals("1")) || (lockMode.equals("3"))) {
            showNewPinSetup();
        } else {
            showEnterPinPrompt();

        }
    }

    private void showEnterPinPrompt() {
        title.setText("Enter Your PIN");
        password.setHintTextColor(getResources().getColor(R.color.dark_grey));
        password.setHint("Enter Your Password");
    }

    private void showNewPinSetup() {
        adsBannerLayout.setVisibility(View.GONE);

        title.setText("Enter New PIN");
        // In new-PIN mode the back key is relabelled "Proceed" and newPinMode is set. The click
        // itself still reaches the shared keypad listener.
        backButton.setText("Proceed");
        password.setHint("Create New Password");
        newPinMode = true;
        findViewById(R.id.tv_back_layout).setVisibility(View.VISIBLE);
        // Only mode "1" shows the second line icon and the welcome toast. Mode "3" gets the rest
        // of the setup without them.
        if (lockMode.equals("1")) {
            lineTwoIcon.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Welcome to Applock", Toast.LENGTH_LONG).show();
        }
        forgotAccessIcon.setVisibility(View.GONE);

    }

    private void setAppIconAndTitle(String pkg) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(pkg, 0);
            PackageManager pm = getPackageManager();
            Drawable icon = pm.getApplicationIcon(ai);
            CharSequence name = pm.getApplicationLabel(ai);

            // A package whose label is "Super Cleaner" gets the bundled splash icon. Any other
            // package shows its own launcher icon.
            if (name.equals("Super Cleaner")) {
                Log.i("name>>>", "setIconName: " + name);
                screenIcon.setImageDrawable(getResources().getDrawable(R.drawable.splash_icon));
            } else {
                Log.i("name>>>", "setIconName: " + name + "assddf");
                screenIcon.setImageDrawable(icon);
            }

            title.setText(name + "");
        } catch (Exception e) {

        }
    }

    public void initAds() {
    }

    /**
     * Shows every character as '*' while keeping the real text in the EditText.
     */
    public class MaskingTransformation extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedCharSequence(source);
        }

        private class MaskedCharSequence implements CharSequence {
            private CharSequence source;

            public MaskedCharSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public int length() {
                return source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }

            @Override
            public char charAt(int index) {
                // Every index maps to '*', whatever the source character.
                return '*';
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void generateKey() {
        System.out.println("sysout inside generate key");
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            // A missing AES generator or keystore provider is rethrown unchecked and ends
            // fingerprint setup with an exception.
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }

        try {
            // The keystore must be loaded before use. The Android keystore takes a null load
            // parameter.
            keyStore.load(null);
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder(mKeyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling depends on lockMode. "10" and "1" use default handling. "3" finishes and
        // then also reaches the default handling. Any other mode, such as "2", opens the launcher,
        // finishes and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("PinLock.onKeyDown " + keyCode);

            if (lockMode.equals("10")) {
                System.out.println("PinLock.onKeyDown1");
                return super.onKeyDown(keyCode, event);
            } else if (lockMode.equals("1"))
                return super.onKeyDown(keyCode, event);
            else if (!lockMode.equals("3")) {
                System.out.println("PinLock.onKeyDown2");
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                getApplicationContext().startActivity(i);
                finish();
                return false;
            } else
                finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        System.out.println("<<<< on permission result");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is recognised, and a granted result is just logged.
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("PinLock.doMediaTracker main permissionCheckValue");
                }
                return;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("let me check onstop 0");
        // exit is false unless set elsewhere, so a normal stop marks Lockservice.lockShown as
        // true.
        if (!exit) {
            System.out.println("let me check onstop 1");
            Lockservice.lockShown = true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // Reloads the keystore and fetches the key by the same alias generateKey used. A null
            // password is passed because keystore keys need none.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(mKeyName,
                    null);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            return true;
        } catch (KeyStoreException |
                CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            return false;
        }

    }

}
