/*
 * Watches PinLock's PIN field and, on every text change in lock modes "0", "2" and "10", checks
 * whether the whole entry equals pinLock.vall. A match in mode "0" sets the exit flag, runs
 * handlePinCheck and finishes. Mode "10" runs the check, finishes and opens AppLockActivity. Mode
 * "2" finishes first and then runs the check. In modes "0" and "2", when the dual-password setting
 * is on, PasswordActivity is then started with the package from pinLock.current_package and a mode
 * tag of "4" or "2". onPinReady is called after every change, in every mode.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

class PinTextWatcher implements TextWatcher {

    final PinLock pinLock;

    PinTextWatcher(final PinLock pinLock) {
        this.pinLock = pinLock;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (pinLock.lockMode.equals("0") || pinLock.lockMode.equals("2") || pinLock.lockMode.equals("10")) {
            String current = s + "";
            System.out.println("watcher current length " + current.length());
            // The comparison uses the full field text, so the unlock fires the moment the typed
            // text reaches the stored value, without any submit key.
            if (current.equals(pinLock.vall)) {
                System.out.println("watcher stage 3");
                if (pinLock.lockMode.equals("0")) {
                    System.out.println("watcher stage 4");
                    // exit is set before finishing, the same flag ExitFlagListener sets after a
                    // fingerprint unlock.
                    pinLock.exit = true;
                    pinLock.handlePinCheck();
                    pinLock.finish();
                    AppSettings settings = new AppSettings();
                    boolean secondPwd = settings.isDualPwd(pinLock.getApplicationContext());
                    if (secondPwd) {
                        Log.i("<<lock>>>>", "do_main_work: 111");

                        Toast.makeText(pinLock.getApplicationContext(), "Enter Secondary password", Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(pinLock, PasswordActivity.class);
                        // The same mode tag goes into both "data" and "key", and the package into
                        // both "appdeatils" and "pkg".
                        intent.putExtra("data", "4");
                        intent.putExtra("appdeatils", pinLock.current_package);
                        // NEW_TASK with MULTIPLE_TASK launches PasswordActivity as a separate
                        // task, and EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("key", "4");
                        intent.putExtra("pkg", pinLock.current_package);

                        System.out.println("HEREEEE");

                        pinLock.startActivity(intent);
                    }

                } else if (pinLock.lockMode.equalsIgnoreCase("10")) {
                    System.out.println("PinLock.onTextChanged inside 10");

                    // Mode "10" never looks at the dual-password setting; it always goes on to
                    // AppLockActivity.
                    pinLock.handlePinCheck();
                    pinLock.finish();
                    final Intent intent = new Intent(pinLock, AppLockActivity.class);
                    pinLock.startActivity(intent);
                } else {
                    System.out.println("watcher stage 5");
                    // In this branch finish is called before handlePinCheck, the reverse of the
                    // order in modes "0" and "10".
                    pinLock.finish();
                    pinLock.handlePinCheck();

                    AppSettings settings = new AppSettings();
                    boolean secondPwd = settings.isDualPwd(pinLock.getApplicationContext());
                    if (secondPwd) {
                        Log.i("<<lock>>>>", "do_main_work: 333");

                        Toast.makeText(pinLock.getApplicationContext(), "Enter Secondary password", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(pinLock, PasswordActivity.class);
                        intent.putExtra("data", "2");
                        intent.putExtra("appdeatils", pinLock.current_package);


                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("key", "2");
                        intent.putExtra("pkg", pinLock.current_package);

                        pinLock.startActivity(intent);


                    } else {
                        System.out.println("please i am here");
                    }

                }
            }
        }
        pinLock.onPinReady();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
