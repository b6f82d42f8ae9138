/*
 * Touch filter that consumes move events and lets every other action through to the view.
 */
package weltabex.appsbackup;

import android.view.MotionEvent;
import android.view.View;

class AppListTouchFilter implements View.OnTouchListener {
    final BackupAppsFragment fragment;

    AppListTouchFilter(BackupAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag's ACTION_MOVE returns true, so the view's own handling of it does not run.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
