/*
 * Checks the hint answer typed on Recovery, once validateHintAnswer accepts it. The "_nav_type"
 * extra decides what is shown: "from_pin" shows the PIN stored in LockPreferences, and any other
 * value shows the pattern from LockPrefs. Either way the answer must match the saved one exactly,
 * including case, and a wrong answer shows a try-again message.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Intent;
import android.view.View;

class RecoveryAnswerListener implements View.OnClickListener {
    final Recovery recovery;
    final Intent intent;

    RecoveryAnswerListener( final Recovery recovery,  final Intent intent) {
        this.recovery = recovery;
        this.intent = intent;
    }

    @Override
    public void onClick(final View v) {
        if (this.recovery.validateHintAnswer(this.recovery.hintAnswerInput.getText().toString())) {
            // The intent must carry "_nav_type": getStringExtra returns null when the extra is
            // missing, and this call would then throw.
            if (this.intent.getStringExtra("_nav_type").equalsIgnoreCase("from_pin")) {
                if (this.recovery.hintAnswerInput.getText().toString().equals(this.recovery.lockSettings.getAnswer())) {
                    this.recovery.showMessageDialog("Your Saved Pattern is " + new LockPreferences(this.recovery.getApplicationContext()).getPin(this.recovery.getApplicationContext()), "Password Recovered");
                } else {
                    this.recovery.showMessageDialog("Please try again, wrong Answer", "");
                }
            } else if (this.recovery.hintAnswerInput.getText().toString().equals(this.recovery.lockSettings.getAnswer())) {
                this.recovery.showMessageDialog("Your Saved Pattern is " + new LockPrefs(this.recovery.getApplicationContext()).getPattern(), "Password Recovered");
            } else {
                this.recovery.showMessageDialog("Please try again, wrong Answer", "");
            }
        }
    }
}
