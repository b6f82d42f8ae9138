/*
 * Shows a full-screen fan image animated by two rotation resources. The medium-speed animation is
 * attached to the image, and its listener receives this activity and the high-speed animation. The
 * title feature is requested before setContentView because window features must be set before
 * content is added.
 */
package com.galrifen.cleaner.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;

public class FanActivity extends AppCompatActivity
{
	ImageView fanImage;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fanactivity);
		fanImage = (ImageView) findViewById(R.id.fan_image);
		final Animation highSpeed = AnimationUtils.loadAnimation(this, R.anim.fan_rotate_hi);
		final Animation medSpeed = AnimationUtils.loadAnimation(this, R.anim.fan_rotate_med);
		medSpeed.setAnimationListener(new FanAnimationListener(this,highSpeed));
		fanImage.setAnimation(medSpeed);
	}
}
