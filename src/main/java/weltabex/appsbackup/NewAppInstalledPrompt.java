/*
 * Activity that shows a non-cancelable dialog asking whether to back up a newly installed app; OK
 * and Cancel go to separate listeners, each given this activity.
 */
package weltabex.appsbackup;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galrifen.cleaner.R;

public class NewAppInstalledPrompt extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appsbackup_newappinstalled);
		showPromptDialog();
	}
	public void showPromptDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this,
                 R.style.MyDialogTheme);
		builder.setTitle(getString(R.string.backup_alert));
		builder.setMessage(getString(R.string.wanttotakebackup));
		// Back presses and outside taps do not close it, so one of the two buttons must be chosen.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(android.R.string.ok),
				new PromptBackupClickListener(NewAppInstalledPrompt.this));
		builder.setNegativeButton(getString(android.R.string.cancel),
				new PromptDismissClickListener(NewAppInstalledPrompt.this));
		builder.show();
	}
}
