/*
 * Watches the PIN text field and, on each change, compares the typed text with the saved PIN when
 * the lock mode is "0" or "2". A match closes the PinLockApp screen and calls checkPinAttempts. If
 * dual passwords are enabled, it also opens PasswordActivity to ask for the secondary password,
 * passing the mode and the current package. Every change, matching or not, ends with onLockReady.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PinEntryWatcher implements TextWatcher {

    PinEntryWatcher(PinLockApp pinlockapp) {
        this.pinLockApp = pinlockapp;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        String s;
        // Only modes "0" and "2" check the PIN; any other mode goes straight to onLockReady.
        if (pinLockApp.lockMode.equals("0") || pinLockApp.lockMode.equals("2")) {
            // String concatenation turns the CharSequence into a String so equals compares
            // content; a partial entry like "12" against a saved "1234" simply fails.
            s  = "" + charsequence;
            System.out.println("watcher current");
            if (s.equals(pinLockApp.savedPin)) {
                System.out.println("watcher stage 3");
                if (pinLockApp.lockMode.equals("0")) {
                    System.out.println("watcher stage 4");
                    // Mode "0" sets exit before finishing, while mode "2" calls checkPinAttempts
                    // only after finish.
                    pinLockApp.exit = true;
                    pinLockApp.checkPinAttempts();
                    pinLockApp.finish();
                    if (new AppSettings().isDualPwd(pinLockApp.getApplicationContext())) {
                        Toast.makeText(pinLockApp.getApplicationContext(), "Enter Secondary password", 1).show();
                        Intent intent = new Intent(pinLockApp, PasswordActivity.class);
                        // Mode "0" sends "4" as both data and key, and mode "2" sends "2"; the
                        // package goes under both appdeatils and pkg.
                        intent.putExtra("data", "4");
                        intent.putExtra("appdeatils", pinLockApp.currentPackage);
                        intent.setFlags(0x18800000);
                        intent.putExtra("key", "4");
                        intent.putExtra("pkg", pinLockApp.currentPackage);
                        System.out.println("HEREEEE");
                        pinLockApp.startActivity(intent);
                    }
                } else {
                    System.out.println("watcher stage 5");
                    pinLockApp.finish();
                    pinLockApp.checkPinAttempts();
                    if (new AppSettings().isDualPwd(pinLockApp.getApplicationContext())) {
                        Toast.makeText(pinLockApp.getApplicationContext(), "Enter Secondary password", 1).show();
                        Intent intent1 = new Intent(pinLockApp, PasswordActivity.class);
                        intent1.putExtra("data", "2");
                        intent1.putExtra("appdeatils", pinLockApp.currentPackage);
                        intent1.setFlags(0x18800000);
                        intent1.putExtra("key", "2");
                        intent1.putExtra("pkg", pinLockApp.currentPackage);
                        pinLockApp.startActivity(intent1);
                    } else {
                        System.out.println("please i am here");
                    }
                }
            }
        }
        // Runs on every text change, even after a successful match has already called finish.
        pinLockApp.onLockReady();
    }

    final PinLockApp pinLockApp;
}
