/*
 * Ends the junk-permission flow when the junk-clean broadcast arrives. It finishes the activity
 * started with request code 9856, the accessibility settings opened by
 * JunkPermissionContinueListener, then finishes JunkPermissionActivity itself. Other actions are
 * ignored.
 */
package com.galrifen.cleaner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class JunkCleanReceiver extends BroadcastReceiver
	{
		final JunkPermissionActivity junkPermissionActivity;

		JunkCleanReceiver(final JunkPermissionActivity junkPermissionActivity)
		{
			this.junkPermissionActivity = junkPermissionActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			System.out.println("JunkCleanActivity.onReceive " + intent.getAction());
			if (intent.getAction().equals("com.galrifen.settings.junk_clean.action"))
			{
				junkPermissionActivity.finishActivity(9856);
				junkPermissionActivity.finish();
			}
		}
	}
