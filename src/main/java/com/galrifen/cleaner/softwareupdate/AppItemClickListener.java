/*
 * Opens DownLoadAppDetails for the tapped row's app when a network is connected, and shows a short
 * no-connection toast otherwise. The position is fixed when the adapter binds the row.
 */
package com.galrifen.cleaner.softwareupdate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.NotificationHelper;

class AppItemClickListener implements View.OnClickListener {
    final UpdatableAppAdapter adapter;
    final int position;

    AppItemClickListener(UpdatableAppAdapter appAdapter, int pos) {
        this.adapter = appAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        boolean netStatus = this.adapter.isNetworkConnected();
        if (netStatus) {
            Intent intent = new Intent(this.adapter.context, DownLoadAppDetails.class);
            // getCategory holds the package name here. The adapter's context must be an Activity,
            // or the cast in the launch below throws.
            intent.putExtra("PackageName", this.adapter.displayedApps.get(this.position).getCategory());
            intent.putExtra("type", this.adapter.type);
            ((Activity) this.adapter.context).startActivityForResult(intent, 74);
            new NotificationHelper().setNotificationState(this.adapter.context, false);
            return;
        }
        Toast.makeText(this.adapter.context, R.string.internetConnetion, Toast.LENGTH_SHORT).show();
    }
}
