/*
 * Returns true only for ACTION_MOVE, consuming drag movement before the view handles it, while
 * every other action passes through.
 */
package weltabex.appsbackup;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
    final InstalledAppsFragment fragment;

    MoveTouchListener(InstalledAppsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        return ev.getAction() == MotionEvent.ACTION_MOVE;
    }
}
