/*
 * Opens the InhouseAds wrapBannerUrl in a viewing app on a click, and does nothing while that link
 * is null or empty.
 */
package app.inhouse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WrapBannerClick implements View.OnClickListener {
    final InhouseAds inhouseAds;
    final Context context;


    WrapBannerClick(InhouseAds inhouseAds, Context context) {
        this.inhouseAds = inhouseAds;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (inhouseAds.wrapBannerUrl != null && !inhouseAds.wrapBannerUrl.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(inhouseAds.wrapBannerUrl));
            // The new-task flag lets the start work when the context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
