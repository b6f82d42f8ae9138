/*
 * Saves the recovery hint question and answer typed on SetHint and then finishes that activity,
 * but only when both are long enough; otherwise it shows a toast asking for both.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;

class HintSaveListener implements View.OnClickListener {
    final SetHint setHint;

    HintSaveListener(final SetHint setHint) {
        this.setHint = setHint;
    }

    @Override
    public void onClick(final View v) {
        // Each text needs at least three characters; "abc" passes and "ab" fails, and one short
        // field is enough to block saving.
        if (this.setHint.hintQuestionInput.getText().toString().length() > 2 && this.setHint.hintAnswerInput.getText().toString().length() > 2) {
            // The button is restyled before the values are written to lockSettings.
            this.setHint.submitButton.setBackgroundDrawable(this.setHint.getResources().getDrawable(R.drawable.roundedbutton));
            this.setHint.lockSettings.setQuestion(this.setHint.hintQuestionInput.getText().toString());
            this.setHint.lockSettings.setAnswer(this.setHint.hintAnswerInput.getText().toString());
            this.setHint.finish();
            if (SetHint.currentMode == 1) {
                this.setHint.finish();
            }
        } else {
            Toast.makeText(this.setHint, "Please Enter Hint Question & Answer", Toast.LENGTH_SHORT).show();
        }
    }
}
