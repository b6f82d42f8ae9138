/*
 * Screen for answering the stored hint question. onCreate shows the question from LockPrefs and
 * gives the submit button, together with the launching intent, to RecoveryAnswerListener.
 * validateHintAnswer puts an error on the input when the answer is blank. showMessageDialog shows
 * a titled alert whose OK button goes to RecoveryDismissListener.
 */
package com.galrifen.cleaner.applockapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrifen.cleaner.R;

public class Recovery extends Activity {
    EditText hintAnswerInput;
    TextView hintQuestionText;
    Button submitButton;
    LockPrefs lockSettings;

    public boolean validateHintAnswer(String answer) {
        // Whitespace counts as blank: "  " sets the field error and returns false.
        if (!answer.trim().equals("") && answer != null) {
            return true;
        } else {
            this.hintAnswerInput.setError("Enter Your Hint Answer");
            return false;
        }
    }

    public void showMessageDialog(String error, String title) {
        AlertDialog alert = (new AlertDialog.Builder(this)).create();
        alert.setTitle("" + title);
        alert.setMessage(error);
        alert.setButton("OK", new RecoveryDismissListener(this));
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen with no title bar; both calls come before setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams loparam = this.getWindow().getAttributes();
        // Screen brightness is taken from AppSettings.compressQuality.
        loparam.screenBrightness = AppSettings.compressQuality;
        this.setContentView(R.layout.recovery);
        this.hintQuestionText = (TextView) this.findViewById(R.id.hintquest);
        this.hintAnswerInput = (EditText) this.findViewById(R.id.hintqn);
        Intent intent = this.getIntent();
        System.out.println("printing in extra " + intent.getStringExtra("from_pattern"));
        this.submitButton = (Button) this.findViewById(R.id.submit);
        this.lockSettings = new LockPrefs(this.getApplicationContext());
        this.hintQuestionText.setText("Hint Question: " + this.lockSettings.getQuestion());
        // The listener receives the launching intent, whose "from_pattern" extra is logged above.
        this.submitButton.setOnClickListener(new RecoveryAnswerListener(this, intent));
    }
}
