/*
 * Shows the junk-cleaning permission prompt with a continue button and a skip link, each wired to
 * a listener that holds this activity. It owns the receiver and the registration flag that the
 * continue listener uses.
 */
package com.galrifen.cleaner.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;

public class JunkPermissionActivity extends AppCompatActivity
{
	/**
	 * Same value as the request code that the continue listener and JunkCleanReceiver pass as
	 * 9856.
	 */
	private final int SETTINGS_RESULT = 9856;
	boolean receiverRegistered;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junk_permission);
		Button junkPermissionContinueBtn = findViewById(R.id.btn_continue);
		junkPermissionContinueBtn.setOnClickListener(new JunkPermissionContinueListener(this));
		TextView skip = findViewById(R.id.skip);
		skip.setOnClickListener(new JunkPermissionSkipListener(this));
	}

	/**
	 * Built once per activity instance at construction, so every registration by the continue
	 * listener uses this same receiver.
	 */
	BroadcastReceiver mBroadcastReceiver = new JunkCleanReceiver(this);
}
