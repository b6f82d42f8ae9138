/*
 * When the dialog button is pressed, requests read and write external storage together under
 * request code 171, so the outcome arrives in MainActivity's onRequestPermissionsResult with that
 * code.
 */
package com.galrifen.cleaner.activity;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class StoragePermissionDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity mainActivity;

	StoragePermissionDialogListener(final MainActivity activity)
	{
		this.mainActivity = activity;
	}

	@Override
	public void onClick(DialogInterface p1, int p2)
	{
		ActivityCompat.requestPermissions(mainActivity,
			new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
			171);
	}
}
