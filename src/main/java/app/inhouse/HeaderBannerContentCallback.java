/*
 * Turns a decoded creative into the header banner inside the container held by
 * HeaderBannerResponse. An html creative is inflated into a WebView layout, filled through
 * InhouseAds.loadHtml and reported loaded at once. Any other non-empty type becomes an ImageView
 * that Picasso fills, with ImageBackgroundCallback receiving the result. The click link goes into
 * InhouseAds.headerBannerUrl, which HeaderBannerClick reads on tap.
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

class HeaderBannerContentCallback implements AdContentLoader.AdContentCallback {
    final HeaderBannerResponse response;

    HeaderBannerContentCallback(HeaderBannerResponse response) {
        this.response = response;
    }

    @Override
    public void onContentLoaded(AdCreative adCreative) {
        // A null or empty campType fails the ad before anything is added to the container.
        if (adCreative.campType == null || adCreative.campType.equals("")) {
            this.response.listener.onFailed(AdType.ADS_INHOUSE, " Inhouse campType null or not valid ");
            return;
        }
        String url;
        // The match ignores case, so both "HTML" and "html" take the web branch, and no click link
        // is stored on this branch.
        if (adCreative.campType.equalsIgnoreCase("html")) {
            LinearLayout l = (LinearLayout) LayoutInflater.from(response.context).inflate(LayoutIds.ad_inhouse_web, response.container, false);
            this.response.inhouseAds.loadHtml(l, adCreative.html);
            response.container.addView(l);
            response.listener.onAdLoaded(response.container);
        } else {
            // The ImageView reuses the container's params and is added before src is checked, so
            // an empty src still leaves an empty view in the container.
            ImageView iv = new ImageView(response.context);
            iv.setLayoutParams(response.params);
            response.container.addView(iv);
            url = adCreative.src;
            if (url == null || url.isEmpty()) {
                response.listener.onFailed(AdType.ADS_INHOUSE, " Inhouse src null ");
            } else {
                // Memory caching is off in both directions, so each load fetches again; the width
                // is the display width captured by the load method, and iv.getHeight() is 0 on a
                // view not yet laid out, which Picasso treats as keep aspect ratio.
                Picasso.get().load(adCreative.src).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(response.inhouseAds.display.getWidth(), iv.getHeight())
                        .placeholder(DrawableIds.blank)
                        .into(iv, new ImageBackgroundCallback(iv, response.container, response.listener));
            }
            // The link is saved even when src was empty, and an empty link leaves any earlier
            // headerBannerUrl in place.
            url = adCreative.clickLink;
            if (url != null && !url.isEmpty()) {
                response.inhouseAds.headerBannerUrl = adCreative.clickLink;
            }
        }
    }
}
