/*
 * Cancels the dialog and then finishes MainActivity when the button this listener is attached to
 * is pressed.
 */
package com.galrifen.cleaner.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity mainActivity;
	ExitDialogListener(final MainActivity activity)
	{
		this.mainActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
		mainActivity.finish();
	}
}
