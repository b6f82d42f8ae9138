/*
 * Applies the item picked in the lock-type dialog: which 0 is PIN, 1 is pattern and 2 is
 * fingerprint, and it indexes lockTypeNames too. Any other value does nothing. The fingerprint
 * choice is stored only after three checks pass: API level, hardware helper state and enrolled
 * fingerprints. Otherwise an alert explains why, and its listener decides which dialogs close.
 */
package com.galrifen.cleaner.applockapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.galrifen.cleaner.R;

class LockTypeSelectListener implements DialogInterface.OnClickListener {
    final SettingPage settingPage;

    LockTypeSelectListener(SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 2) {// fingerprint
            // hasEnrolledFingerprints needs API 23 (M) or later. Below that, or with no manager,
            // the else branch shows the unsupported alert, whose OK closes both the alert and the
            // choice dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settingPage.fingerprintManager != null) {
                System.out.println("here is the value");
                // When the helper reports fingerprint disabled, the unsupported message is shown;
                // its OK closes both the alert and the choice dialog.
                if (!settingPage.lockHelper.isFingerprintEnabled())
                    new AlertDialog.Builder(settingPage).setTitle("Alert!")
                            .setMessage("Your phone hardware does not support fingerprint sensor. Kindly use PIN, Pattern Lock for your app security")
                            .setPositiveButton("OK", new DialogDismissListener(LockTypeSelectListener.this, dialog)).setCancelable(false).show();
                else {
                    // The choice dialog stays open under this alert. ENROLL NOW opens security
                    // settings and closes the choice dialog, while DENY closes only the alert, so
                    // the user can pick again.
                    if (!settingPage.fingerprintManager.hasEnrolledFingerprints()) {
                        Toast.makeText(settingPage, "Register at least one fingerprint in Settings"
                                , Toast.LENGTH_SHORT).show();
                        new AlertDialog.Builder(settingPage).setTitle("No Fingerprints Registered")
                                .setMessage("Please enroll your fingerprints in cachecleaner_settings")
                                .setPositiveButton("ENROLL NOW", new SecuritySettingsClickListener(LockTypeSelectListener.this, dialog))
                                .setNegativeButton("DENY",
                                        new DialogOnlyDismissListener(LockTypeSelectListener.this)).setCancelable(false).show();
                    }
                    else {
                        Toast.makeText(settingPage, "Lock Type is set to finger print"
                                , Toast.LENGTH_SHORT).show();
                        // Reached only with enrolled fingerprints; this is the one path that
                        // stores lock type 2.
                        settingPage.lockTypeText.setText(settingPage.lockTypeNames[which]);
                        settingPage.lockManager.setLockType(which);
                        new AppSettings().setDefaultPin(settingPage, true);
                        dialog.dismiss();
                        settingPage.lockTypeIcon.setImageResource(R.drawable.lock_finger);

                    }
                }
            } else {
                new AlertDialog.Builder(settingPage).setTitle("Alert!")
                        .setMessage("Your phone hardware does not support fingerprint sensor. Kindly use PIN, Pattern Lock for your app security")
                        .setPositiveButton("OK", new DoubleDialogDismissListener(LockTypeSelectListener.this, dialog)).setCancelable(false).show();
            }
        } else if (which == 1) { // pattern
            // Launches the password page in pattern mode (2). getPattern is read as soon as that
            // call returns; while it is "NA" only the label changes, and the stored lock type and
            // default-PIN flag stay as they were.
            PasswordLauncher.callPasswordPage(settingPage, AppSettings.appPackage, "3", 2);
            if (settingPage.lockManager.getPattern().equals("NA")) {
                settingPage.lockTypeText.setText(settingPage.lockTypeNames[which]);
            } else {
                settingPage.lockManager.setLockType(which);
                new AppSettings().setDefaultPin(settingPage, false);
                settingPage.lockTypeText.setText(settingPage.lockTypeNames[which]);
            }

            // In both pattern cases the dialog closes and the pattern icon is shown.
            dialog.dismiss();
            settingPage.lockTypeIcon.setImageResource(R.drawable.lock_pattern);
        } else if (which == 0) {//PIN
            // PIN is applied unconditionally: lock type 0 is stored and the default-PIN flag is
            // set to true before the dialog closes.
            PasswordLauncher.callPasswordPage(settingPage, AppSettings.appPackage, "3", 1);
            new AppSettings().setDefaultPin(settingPage, true);
            settingPage.lockManager.setLockType(which);
            settingPage.lockTypeText.setText(settingPage.lockTypeNames[which]);
            settingPage.lockTypeIcon.setImageResource(R.drawable.finger_p_locks);
            dialog.dismiss();
        }
    }
}
