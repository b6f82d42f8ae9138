/*
 * Refreshes the running-app count in the UI and ignores other message codes. For message 0 it
 * writes runningApps.size() into appNameText and makes appCountText visible. That text is the
 * manage_saver_apps string, formatted with the count and an empty second argument, then parsed as
 * HTML.
 */
package com.galrifen.cleaner.rambooster;

import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.galrifen.cleaner.R;

class SaverCountHandler extends Handler {
    final SaverActivity activity;

    SaverCountHandler(SaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.activity.appNameText.setText(Integer.toString(this.activity.runningApps.size()));
            this.activity.appCountText.setVisibility(View.VISIBLE);
            this.activity.appCountText.setText(Html.fromHtml(String.format(this.activity.getResources().getString(R.string.manage_saver_apps), Integer.toString(this.activity.runningApps.size()), "")));
        }
    }
}
