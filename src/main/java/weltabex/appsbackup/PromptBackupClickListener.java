package weltabex.appsbackup;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK on the new-app prompt: opens the backup screen, which backs up the app that PackageReceiver
 * put in AppInfoHolder.
 */
class PromptBackupClickListener implements DialogInterface.OnClickListener {
    final NewAppInstalledPrompt prompt;

    PromptBackupClickListener(NewAppInstalledPrompt activity) {
        this.prompt = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prompt.startActivity(new Intent(prompt, BackupActivity.class).putExtra("new_backup", true));
        prompt.finish();
    }
}
