package weltabex.appsbackup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

/**
 * Opens DetailsActivity for an app. The app goes through AppInfoHolder (its icon bitmap can't go
 * in an intent), and the tapped view moves into the details icon.
 */
class TransitionHelper {

    static void startDetailsWithTransition(Activity activity, View view, AppInfo app) {
        AppInfoHolder.getInstance().setAppInfo(app);
        ViewCompat.setTransitionName(view, "appsbackup_icon");
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "appsbackup_icon");
        activity.startActivity(new Intent(activity, DetailsActivity.class), options.toBundle());
    }
}
