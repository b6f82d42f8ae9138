/*
 * Builds in-house banners of several sizes and starts full-page promos. Each load method sizes an
 * empty LinearLayout container, sends an AdRequest with the caller's key through an
 * EncryptedRequest, and passes a size-specific response object whose content callback fills the
 * container and reports to the AdListener. Click links found in creatives are written back into
 * this object's URL fields and read by the matching click listener at tap time. Every load call
 * overwrites display, so an instance shared across banner kinds keeps only the latest display and
 * one URL per kind.
 */
package app.inhouse;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.cyvabex.FullPagePromo;
import app.model.AdType;
import app.listener.AdListener;
import app.listener.FullAdListener;
import app.res.values.DimenResources;
import app.res.values.IdResources;
import com.galrifen.cleaner.store.request.EncryptedRequest;
import app.request.AdRequest;

public class InhouseAds {

    /**
     * Click targets, one per banner kind, written by the content callbacks and read by the click
     * listeners; each stays null until a creative supplies a link.
     */
    String headerBannerUrl;
    String largeBannerUrl;
    String rectangleBannerUrl;
    String wrapBannerUrl;
    String wrapContentUrl;
    String bannerUrl;
    /**
     * Display captured by the most recent load call; the image branch of the content callbacks
     * uses its width as the Picasso resize width.
     */
    Display display;


    public void loadHeaderBanner(Context context, String key, AdListener listener) {
        // The cast requires an Activity context; any other Context throws ClassCastException here
        // before a request is made.
        Activity activity = (Activity) context;
        display = activity.getWindowManager().getDefaultDisplay();
        int height = (int) context.getResources().getDimension(DimenResources.banner_height);
        // -1 is MATCH_PARENT, so the header banner fills the parent width at the banner_height
        // dimension, truncated from float pixels to int.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, height);
        final LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(params);
        EncryptedRequest inhouseHelper = new EncryptedRequest();
        // The container is not returned; it reaches the caller only through the listener once a
        // content callback has filled it.
        AdRequest request = new AdRequest(context, new HeaderBannerResponse(this, context, container, listener, params), 6);
        request.setAdKey(key);
        request.execute(inhouseHelper);
        // The click listener is attached after the request starts and looks up headerBannerUrl
        // when tapped, so it works whether or not the link has arrived.
        container.setOnClickListener(new HeaderBannerClick(this, context));
    }

    /**
     * Same flow as loadHeaderBanner, but with the large height dimension, LargeBannerResponse and
     * LargeBannerClick reading largeBannerUrl.
     */
    public void loadLargeBanner(Context context, String key, AdListener listener) {
        Activity activity = (Activity) context;
        display = activity.getWindowManager().getDefaultDisplay();
        int height = (int) context.getResources().getDimension(DimenResources.banner_large_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, height);
        final LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(params);
        EncryptedRequest inhouseHelper = new EncryptedRequest();
        AdRequest request = new AdRequest(context, new LargeBannerResponse(this, context, container, listener, params), 6);
        request.setAdKey(key);
        request.execute(inhouseHelper);
        container.setOnClickListener(new LargeBannerClick(this, context));
    }

    public void loadRectangleBanner(Context context, String key, AdListener listener) {
        Activity activity = (Activity) context;
        display = activity.getWindowManager().getDefaultDisplay();
        // Unlike the other sizes, the rectangle takes a fixed width as well as a fixed height,
        // both read from dimensions.
        int width = (int) context.getResources().getDimension(DimenResources.banner_rectangle_width);
        int height = (int) context.getResources().getDimension(DimenResources.banner_rectangle_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        final LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(params);
        EncryptedRequest inhouseHelper = new EncryptedRequest();
        AdRequest request = new AdRequest(context, new RectangleBannerResponse(this, context, container, listener, params), 6);
        request.setAdKey(key);
        request.execute(inhouseHelper);
        container.setOnClickListener(new RectangleBannerClick(this, context));
    }

    public void loadWrapContentBanner(Context context, String key, AdListener listener) {
        Activity activity = (Activity) context;
        display = activity.getWindowManager().getDefaultDisplay();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the container is full width and as tall
        // as its content; WrapContentClick reads wrapContentUrl.
        int width = -1;
        int height = -2;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        final LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(params);
        EncryptedRequest inhouseHelper = new EncryptedRequest();
        AdRequest request = new AdRequest(context, new WrapContentResponse(this, context, container, listener, params), 6);
        request.setAdKey(key);
        request.execute(inhouseHelper);
        container.setOnClickListener(new WrapContentClick(this, context));
    }

    /**
     * Same sizing as loadWrapContentBanner; it differs only in its response and click classes, and
     * WrapBannerResponse's callback writes wrapBannerUrl.
     */
    public void loadWrapBanner(Context context, String key, AdListener listener) {
        Activity activity = (Activity) context;
        display = activity.getWindowManager().getDefaultDisplay();
        int width = -1;
        int height = -2;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        final LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(params);
        EncryptedRequest inhouseHelper = new EncryptedRequest();
        AdRequest request = new AdRequest(context, new WrapBannerResponse(this, context, container, listener, params), 6);
        request.setAdKey(key);
        request.execute(inhouseHelper);
        container.setOnClickListener(new WrapBannerClick(this, context));
    }

    /**
     * Same flow as loadHeaderBanner, using BannerResponse and BannerClick, which reads bannerUrl.
     */
    public void loadBanner(Context context, String key, AdListener listener) {
        Activity activity = (Activity) context;
        display = activity.getWindowManager().getDefaultDisplay();
        int height = (int) context.getResources().getDimension(DimenResources.banner_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, height);
        final LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(params);
        EncryptedRequest inhouseHelper = new EncryptedRequest();
        AdRequest request = new AdRequest(context, new BannerResponse(this, context, container, listener, params), 6);
        request.setAdKey(key);
        request.execute(inhouseHelper);
        container.setOnClickListener(new BannerClick(this, context));
    }



    public void showFullAds(Context context, String key, String type, String timeToShow, FullAdListener fullAdListener) {
        System.out.println("NewEngine InHouseAds.showFullAds " + key +" " +type +" "+ timeToShow);
        // Only key is checked: a non-null key hands every argument to FullPagePromo.show, while a
        // null key reports a FULL_ADS_INHOUSE failure and shows nothing.
        if (key != null) {
            FullPagePromo.show(context, key, type, timeToShow, fullAdListener);
        } else {
            fullAdListener.onFailed(AdType.FULL_ADS_INHOUSE, "type null ");
        }
    }

    /**
     * l must contain a view with id IdResources.webView; otherwise findViewById returns null and
     * the next line throws.
     */
    final void loadHtml(LinearLayout l, String html) {
        WebView web = l.findViewById(IdResources.webView);
        // With a null encoding, WebView reads the html as percent-encoded text, not base64.
        web.loadData(html, "text/html", null);
        // Overview mode with a wide viewport zooms the page out to fit the view width, and the
        // client set below keeps link taps inside this WebView.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        InhouseWebViewClient client = new InhouseWebViewClient();
        web.setWebViewClient(client);
    }


}
