/*
 * Runs one fingerprint scan for a lock-screen Activity: startAuthentication arms the sensor, and
 * the system reports the result through the overridden callbacks. A failed match swaps the
 * fingerprint icon to an error image and shakes it. A match always finishes the Activity: in lock
 * mode "0" it records the unlock in LockPrefs and notifies the UnlockCallback; in any other mode
 * it opens AppLockActivity. The context must be an Activity whose layout holds the fingerprint
 * view, because the callbacks cast it.
 */
package com.galrifen.cleaner.applockapi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galrifen.cleaner.R;

@TargetApi(23)
public class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private String lockMode;
    private LockPrefs lockStore;
    UnlockCallback callback;
    /**
     * A new signal is created on each start, so cancel() stops only the most recent scan.
     */
    private CancellationSignal cancellationSignal;


    public FingerprintAuthHandler(Context context) {
        this.context = context;
        lockStore = new LockPrefs(context);
    }


    private void logFingerprint(String text) {
        System.out.println("here is the fingerprint data " + text);

    }

    /**
     * Exit time code 6 turns the screen status off. Codes 1 to 5 store the current time as the
     * exit time. Any other code leaves LockPrefs unchanged.
     */
    private void recordAttempt() {
        int attemCode = lockStore.getExitTimeCode();

        if (attemCode == 6) {

            lockStore.setScreenStatus(false);
        } else if (attemCode == 5 || attemCode == 4 || attemCode == 3 || attemCode == 2 || attemCode == 1) {

            lockStore.setExitTimeLong(System.currentTimeMillis());

        }
    }

    public void startAuthentication(FingerprintManager fingerprintManager,
                                    FingerprintManager.CryptoObject cryptoObject, String lockMode, UnlockCallback callback) {
        cancellationSignal = new CancellationSignal();
        this.lockMode = lockMode;
        // Without the permission the method returns before calling authenticate and before storing
        // the callback, so no result callback follows.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            return;

        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        this.callback = callback;
    }

    /** Stops listening to the sensor, for a lock screen that closes before a match. */
    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        logFingerprint("Fingerprint Authentication error\n" + errString);
    }

    @Override
    public void onAuthenticationFailed() {
        logFingerprint("Fingerprint Authentication failed.");
        // Casts the context to Activity; a context that is not an Activity throws
        // ClassCastException here.
        ImageView fingerprintIcon = (ImageView) ((Activity) context).findViewById(R.id.fingerprint);
        fingerprintIcon.setImageResource(R.drawable.error);

        Animation shake = AnimationUtils.loadAnimation(((Activity) context), R.anim.wobble);
        shake.reset();
        // setFillAfter keeps the wobble's last frame on screen after the animation ends.
        shake.setFillAfter(true);
        fingerprintIcon.startAnimation(shake);


    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        logFingerprint("Fingerprint Authentication help\n" + helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The mode is compared ignoring case. Mode "0" unlocks in place and reports success; any
        // other mode replaces this screen with AppLockActivity.
        if (lockMode.equalsIgnoreCase("0")) {

            ((Activity) context).finish();
            // now record the success
            recordAttempt();
            callback.onUnlocked();
        } else {


            // close
            ((Activity) context).finish();
            Intent i = new Intent(context, AppLockActivity.class);
            context.startActivity(i);

        }

    }

    public interface UnlockCallback {
        void onUnlocked();

    }

}
