package com.galrifen.cleaner.applockapi;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the PIN screen (PinLock, which also shows the fingerprint prompt) or the pattern screen
 * (PasswordActivity) for pkg.
 */
public class PasswordLauncher {

    /**
     * key is the screen mode both screens read: "0" unlocks a locked app, "3" sets a new PIN or
     * pattern, "10" opens AppLockActivity once the password is right. type 1 opens the PIN screen,
     * 2 the pattern screen, 0 the screen of the stored lock type (1 is pattern).
     */
    public static void callPasswordPage(Context context, String pkg, String key, int type) {
        boolean pattern = type == 2 || (type == 0 && new LockPrefs(context).getLockType() == 1);
        Intent intent = new Intent(context, pattern ? PasswordActivity.class : PinLock.class);
        // PasswordActivity unlocks a locked app in mode "4", where PinLock uses "0".
        intent.putExtra("key", pattern && key.equals("0") ? "4" : key);
        intent.putExtra("pkg", pkg);
        // Callers include the service and the application context, which need a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
