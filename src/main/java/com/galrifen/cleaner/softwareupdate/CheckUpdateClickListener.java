/*
 * Handles the row's check or update button the same way as a tap on the row itself. With a network
 * it opens DownLoadAppDetails for the app at the bound position; without one it shows a toast.
 */
package com.galrifen.cleaner.softwareupdate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.NotificationHelper;

class CheckUpdateClickListener implements View.OnClickListener {
    final UpdatableAppAdapter adapter;
    final int position;

    CheckUpdateClickListener(UpdatableAppAdapter appAdapter, int pos) {
        this.adapter = appAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        boolean netStatus = this.adapter.isNetworkConnected();
        if (netStatus) {
            Intent intent = new Intent(this.adapter.context, DownLoadAppDetails.class);
            // The fragment's scan stores the package name in the category field. The result for
            // request code 74 returns to the adapter's context, which must be an Activity.
            intent.putExtra("PackageName", this.adapter.displayedApps.get(this.position).getCategory());
            intent.putExtra("type", this.adapter.type);
            ((Activity) this.adapter.context).startActivityForResult(intent, 74);
            new NotificationHelper().setNotificationState(this.adapter.context, false);
            return;
        }
        Toast.makeText(this.adapter.context, R.string.internetConnetion, Toast.LENGTH_SHORT).show();
    }
}
