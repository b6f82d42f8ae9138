/*
 * On continue, opens the system accessibility settings for a result under request code 9856 and
 * registers the activity's receiver for the junk-clean action, so that the broadcast can close
 * both screens. It then records the registration and, 500 ms later, runs a
 * PermissionPromptRunnable on the thread that handled the click.
 */
package com.galrifen.cleaner.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

class JunkPermissionContinueListener implements View.OnClickListener
{
	final JunkPermissionActivity junkPermissionActivity;

	JunkPermissionContinueListener(final JunkPermissionActivity junkPermissionActivity)
	{
		this.junkPermissionActivity = junkPermissionActivity;
	}

	@Override
	public void onClick(View p1)
	{
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		junkPermissionActivity.startActivityForResult(intent, 9856);

		// Listen for the broadcast sent once junk cleaning has finished
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galrifen.settings.junk_clean.action");
		junkPermissionActivity.registerReceiver(junkPermissionActivity.mBroadcastReceiver, intentFilter);
		junkPermissionActivity.receiverRegistered = true;
		new Handler().postDelayed(new PermissionPromptRunnable(this), 500);
	}
}
