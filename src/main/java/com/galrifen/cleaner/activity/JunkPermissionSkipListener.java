/*
 * Closes the permission screen without itself opening settings or registering the receiver.
 */
package com.galrifen.cleaner.activity;

import android.view.View;

class JunkPermissionSkipListener implements View.OnClickListener
{
	final JunkPermissionActivity junkPermissionActivity;

	JunkPermissionSkipListener(final JunkPermissionActivity junkPermissionActivity)
	{
		this.junkPermissionActivity = junkPermissionActivity;
	}

	@Override
	public void onClick(View p1)
	{
		junkPermissionActivity.finish();
	}
}
