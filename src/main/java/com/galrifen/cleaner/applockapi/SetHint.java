/*
 * Lets the user set or edit the recovery hint question and answer. The "key" extra, parsed as an
 * integer, sets the static currentMode. Mode 2 hides lineHintImage, fills both fields from
 * LockPrefs and labels the button "Save". Submitting goes to HintSaveListener, and the toolbar's
 * up arrow closes the screen.
 */
package com.galrifen.cleaner.applockapi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;

public class SetHint extends AppCompatActivity {
    /**
     * Static, so a value parsed on one launch carries over to later launches that lack a valid
     * "key" extra.
     */
    public static int currentMode = 1;
    Button submitButton;
    private ImageView lineHintImage;
    private Button skipButton;
    LockPrefs lockSettings;
    EditText hintQuestionInput;
    EditText hintAnswerInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is FEATURE_NO_TITLE, requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.hint);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.pass_recovery));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout adsLayout = (LinearLayout) this.findViewById(R.id.adsbanner_hint);
        // Adds a banner view from AdsManager into the hint layout's ad container.
        adsLayout.addView(AdsManager.getInstance().getBannerView(this));
        this.skipButton = (Button) this.findViewById(R.id.skip);
        this.lineHintImage = (ImageView) this.findViewById(R.id.linehint);
        this.hintQuestionInput = (EditText) this.findViewById(R.id.hintqn);
        this.hintAnswerInput = (EditText) this.findViewById(R.id.hintans);
        this.submitButton = (Button) this.findViewById(R.id.submit);
        this.lockSettings = new LockPrefs(this.getApplicationContext());

        try {
            // Missing extras, a missing "key", or a non-numeric value leave currentMode unchanged;
            // for example, "2" selects edit mode and "abc" keeps the previous mode.
            SetHint.currentMode = Integer.parseInt(this.getIntent().getExtras().getString("key").toString());
        } catch (Exception e) {
        }

        System.out.println("Current inttent   " + SetHint.currentMode);
        if (SetHint.currentMode == 2) {
            this.lineHintImage.setVisibility(View.GONE);
            this.hintQuestionInput.setText(this.lockSettings.getQuestion());
            this.hintAnswerInput.setText(this.lockSettings.getAnswer());
            this.submitButton.setText("Save");
        }

        this.submitButton.setOnClickListener(new HintSaveListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen; every item, including this one, is still passed on to
        // the default handler.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
