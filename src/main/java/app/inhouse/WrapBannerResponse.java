/*
 * Receives the server reply for a wrap banner request started by InhouseAds.loadWrapBanner and
 * passes its text to AdContentLoader with a WrapBannerContentCallback. That callback reads this
 * object's fields (shared InhouseAds, context, wrap-height container, listener, params) to build
 * and report the ad. A failed request goes straight to the listener.
 */
package app.inhouse;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.model.AdType;
import app.listener.AdListener;
import com.galrifen.cleaner.store.ResponseCallback;
import app.promo.data.AdContentLoader;

class WrapBannerResponse implements ResponseCallback {
    final InhouseAds inhouseAds;
    final Context context;
    final LinearLayout container;
    final AdListener listener;
    final ViewGroup.LayoutParams params;

    WrapBannerResponse(InhouseAds inhouseAds, Context context, LinearLayout layout, AdListener listener, ViewGroup.LayoutParams params) {
        this.inhouseAds = inhouseAds;
        this.context = context;
        this.container = layout;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onResponse(Object response, int responseCode, boolean fromCache) {
        System.out.println("here is the response of INHOUSE " + response);

        // The reply object is converted with toString(), so a null reply throws here instead of
        // reaching onFailure.
        new AdContentLoader().loadContent(context, response.toString(), new WrapBannerContentCallback(WrapBannerResponse.this));


    }

    @Override
    public void onFailure(String error, int responseCode) {
        // Only the error text is forwarded, tagged ADS_INHOUSE; responseCode is dropped.
        listener.onFailed(AdType.ADS_INHOUSE, error);
    }
}
