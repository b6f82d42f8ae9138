/*
 * Turns a decoded creative into the wrap banner inside the full-width, wrap-height container held
 * by WrapBannerResponse. An html creative is inflated into a WebView layout, filled through
 * InhouseAds.loadHtml and reported loaded immediately. Any other type becomes an ImageView filled
 * by Picasso, with ImageBackgroundCallback receiving the image result. The creative's click link
 * is written to InhouseAds.wrapBannerUrl.
 */
package app.inhouse;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import app.model.AdType;
import app.res.values.DrawableIds;
import app.res.values.LayoutIds;
import app.promo.data.AdContentLoader;
import app.promo.data.AdCreative;

class WrapBannerContentCallback implements AdContentLoader.AdContentCallback {
    final WrapBannerResponse response;

    WrapBannerContentCallback(WrapBannerResponse response) {
        this.response = response;
    }

    @Override
    public void onContentLoaded(AdCreative adCreative) {
        // A null or empty campType reports a failure to the listener and returns.
        if (adCreative.campType == null || adCreative.campType.equals("")) {
            response.listener.onFailed(AdType.ADS_INHOUSE, " INHOUSE CAMPTYPE NULL ");
            return;
        }
        String url;
        // The match ignores case; no click link is stored on the html branch.
        if (adCreative.campType.equalsIgnoreCase("html")) {
            LinearLayout l = (LinearLayout) LayoutInflater.from(response.context).inflate(LayoutIds.ad_inhouse_web, response.container, false);
            this.response.inhouseAds.loadHtml(l, adCreative.html);
            response.container.addView(l);
            response.listener.onAdLoaded(response.container);
        } else {
            // With the wrap params the ImageView is full width and as tall as its image; it is
            // added before src is checked, so an empty src leaves it in the container.
            ImageView iv = new ImageView(response.context);
            iv.setLayoutParams(response.params);
            response.container.addView(iv);
            url = adCreative.src;
            if (url == null || url.isEmpty()) {
                response.listener.onFailed(AdType.ADS_INHOUSE, " INHOUSE SRC NULL ");
            } else {
                // Caching is disabled both ways; the width is the display width, and the height of
                // 0 on the unlaid-out view makes Picasso keep the aspect ratio, which fits the
                // wrap-height container.
                Picasso.get().load(adCreative.src).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(response.inhouseAds.display.getWidth(), iv.getHeight())
                        .placeholder(DrawableIds.blank)
                        .into(iv, new ImageBackgroundCallback(iv, response.container, response.listener));
            }
            // Stored even when src was empty; an empty link leaves the earlier wrapBannerUrl in
            // place.
            url = adCreative.clickLink;
            if (url != null && !url.isEmpty()) {
                response.inhouseAds.wrapBannerUrl = adCreative.clickLink;
            }
        }
    }
}
