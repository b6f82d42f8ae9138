package weltabex.appsbackup;

import android.content.DialogInterface;

/**
 * Cancel on the new-app prompt: closes the dialog and the prompt.
 */
class PromptDismissClickListener implements DialogInterface.OnClickListener {
    final NewAppInstalledPrompt prompt;

    PromptDismissClickListener(NewAppInstalledPrompt activity) {
        this.prompt = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        prompt.finish();
    }
}
