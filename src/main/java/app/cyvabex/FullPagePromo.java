/*
 * Fetches a full-page creative with an encrypted AdRequest, checks that it has content, and shows
 * it as a full-screen dialog that cannot be cancelled. The close mark appears only after
 * timeToShow seconds. load puts pages into a static cache keyed by ad key, and show takes a cached
 * page out or fetches one and shows it straight away. The listener gets onLoaded after a page is
 * cached or a dialog is shown, and onFailed for a missing page, a failed request or a closing
 * screen. It gets onClosed when the dialog is dismissed.
 */
package app.cyvabex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.cleaner.store.ResponseCallback;
import com.galrifen.cleaner.store.request.EncryptedRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import app.inhouse.InhouseWebViewClient;
import app.listener.FullAdListener;
import app.model.AdType;
import app.promo.data.AdContentLoader;
import app.promo.data.AdCreative;
import app.request.AdRequest;

/**
 * Full page in-house ad: fetched from the ad server under its key, shown over the whole screen
 * and closable after timeToShow seconds. Pages fetched ahead wait in a cache until shown once.
 */
public class FullPagePromo extends Dialog {

    /**
     * Static, so every caller shares it; a second load of the same key replaces the entry, and an
     * entry stays until a show of that key takes it out.
     */
    private static final Map<String, AdCreative> cache = new HashMap<>();

    private final AdCreative creative;
    private final String timeToShow;
    private final FullAdListener listener;

    private FullPagePromo(Context context, AdCreative creative, String timeToShow, FullAdListener listener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.creative = creative;
        this.timeToShow = timeToShow;
        this.listener = listener;
    }

    /** Fetches the page of the key into the cache; loaded means it is there. */
    static void load(Context context, String key, String type, FullAdListener listener) {
        // Only a valid creative reaches this step; on failure the listener hears onFailed and
        // nothing is cached.
        fetch(context, key, type, listener, creative -> {
            cache.put(key, creative);
            listener.onLoaded();
        });
    }

    static boolean isCached(String key) {
        return cache.containsKey(key);
    }

    /** Shows the page of the key, from the cache when it was fetched ahead, else once fetched. */
    public static void show(Context context, String key, String type, String timeToShow, FullAdListener listener) {
        // remove rather than get, so a fetched-ahead page is shown once; the next show of that key
        // fetches again.
        AdCreative cached = cache.remove(key);
        if (cached != null) {
            display(context, cached, timeToShow, listener);
        } else {
            fetch(context, key, type, listener, creative -> display(context, creative, timeToShow, listener));
        }
    }

    /** A reply without a page, or no reply, is a failure; a page goes on to next. */
    private static void fetch(Context context, String key, String type, FullAdListener listener, AdContentLoader.AdContentCallback next) {
        AdRequest request = new AdRequest(context, new ResponseCallback() {
            @Override
            public void onResponse(Object response, int requestCode, boolean isCached) {
                new AdContentLoader().loadContent(context, response.toString(), creative -> {
                    // A creative needs a campType, and any type other than html also needs a src.
                    // A campType of "image" with an empty src fails, while "html" passes whatever
                    // its src is.
                    if (creative.campType == null || creative.campType.isEmpty()
                            || (!creative.campType.equalsIgnoreCase("html") && (creative.src == null || creative.src.isEmpty()))) {
                        listener.onFailed(AdType.FULL_ADS_INHOUSE, " Inhouse full page missing ");
                    } else {
                        next.onContentLoaded(creative);
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg, int requestCode) {
                listener.onFailed(AdType.FULL_ADS_INHOUSE, errorMsg);
            }
        }, 7);
        request.setAdKey(key);
        request.setType(type);
        request.execute(new EncryptedRequest());
    }

    /** A screen already closing gets no page. */
    private static void display(Context context, AdCreative creative, String timeToShow, FullAdListener listener) {
        // Only an Activity context can be checked; without this a dialog would be shown on a
        // window that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            listener.onFailed(AdType.FULL_ADS_INHOUSE, " screen closed ");
            return;
        }
        new FullPagePromo(context, creative, timeToShow, listener).show();
        // Reported after show(), so onLoaded here means the dialog is up, not merely fetched.
        listener.onLoaded();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        // HTML creatives render in a WebView whose navigation InhouseWebViewClient handles; every
        // other type shows src as an image that opens clickLink when tapped.
        if (creative.campType.equalsIgnoreCase("html")) {
            WebView web = new WebView(getContext());
            web.loadData(creative.html, "text/html", null);
            web.setWebViewClient(new InhouseWebViewClient());
            root.addView(web);
        } else {
            ImageView image = new ImageView(getContext());
            Picasso.get().load(creative.src).into(image);
            image.setOnClickListener(v -> openLink());
            root.addView(image);
        }
        TextView close = new TextView(getContext());
        close.setText("\u2715");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setVisibility(View.INVISIBLE);
        close.setOnClickListener(v -> dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // timeToShow "5" reveals the mark after 5000 ms; the long multiply keeps a large value
        // from overflowing int.
        close.postDelayed(() -> close.setVisibility(View.VISIBLE), closeDelaySeconds() * 1000L);
        setContentView(root);
        // Back does not close the page, so the close mark is the way out, and dismissing it
        // reports onClosed.
        setCancelable(false);
        setOnDismissListener(dialog -> listener.onClosed());
    }

    private int closeDelaySeconds() {
        try {
            return Integer.parseInt(timeToShow);
        } catch (NumberFormatException e) {
            // A missing or non-numeric timeToShow gives 0, so the close mark appears right away.
            return 0;
        }
    }

    private void openLink() {
        if (creative.clickLink != null && !creative.clickLink.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(creative.clickLink));
            // The dialog's context need not be an Activity, and starting a screen from a
            // non-activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
