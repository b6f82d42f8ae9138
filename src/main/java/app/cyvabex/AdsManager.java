/*
 * Picks an in-house ad for each screen slot from config lists, using an AdTracker position as the
 * index, and passes the load to InhouseAds or FullPagePromo. Each load gets a listener built with
 * this manager, the tracker and the target container or activity. The singleton keeps one
 * EngineHandler and one main-thread Handler for the whole process. initialize must run first: it
 * counts the launch, starts the server requests and queues the launch and exit page fetches. Full
 * pages fetched ahead wait in FullPagePromo's static cache under their ad key.
 */
package app.cyvabex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrifen.cleaner.activity.AboutActivity;

import java.util.List;

import app.fcm.DeviceRegistry;
import app.inapp.BillingListActivity;
import app.inhouse.AdsInitializer;
import app.inhouse.InhouseAds;
import app.listener.AdCallback;
import app.model.AdTracker;
import app.promo.data.AdItem;
import app.promo.data.AppSettings;
import app.utils.device.DeviceUtils;

/**
 * The app's ad engine. Every slot tries the in-house ads the master config lists for it, one after
 * the other until one loads. Banner and native getters give a container at once that the ad fills
 * when it arrives. Full page ads are fetched ahead into a cache where the flow allows. A purchase
 * turns all ads off.
 */
public class AdsManager {

    /**
     * 2000 ms from initialize to the launch fetch, and 1000 ms from handleActivityCreate to its
     * page, so the page runnable fires about a second before the launch runnable.
     */
    private static final long LAUNCH_DELAY = 2000;
    private static final long SHOW_DELAY = 1000;
    /**
     * Created lazily by the synchronized getInstance, so every screen shares the same engine and
     * the same handler.
     */
    private static AdsManager instance;

    private final InhouseAds inhouse = new InhouseAds();
    /**
     * Bound to the main looper so the delayed runnables run on the UI thread; prepareExit clears
     * everything queued here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the first initialize, which is how later calls skip counting the launch and
     * starting the engine again.
     */
    private EngineHandler engine;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Counts the launch and starts the engine requests once per process. After a wait for the
     * config the launch page is fetched; the callback runs once that is over, loaded or not.
     */
    public void initialize(Activity activity, AdCallback callback) {
        if (engine == null) {
            // addLaunch raises the stored count by one and returns it; on the third launch
            // DeviceUtils receives 3.
            DeviceUtils.setLaunchCount(new DeviceRegistry(activity).addLaunch());
            engine = new EngineHandler(activity);
            engine.start();
            new AdsInitializer().init(activity);
        }
        // Posted on every call, not only the first, so each caller's callback gets its own delayed
        // launch run.
        handler.postDelayed(new LaunchDelayRunnable(this, activity, callback), LAUNCH_DELAY);
    }

    public void init(Activity activity) {
        // Gives the launch run a callback to call, since init has none of its own.
        initialize(activity, new EmptyFullAdListener(this));
    }

    /** For a screen opened from outside the app: starts the engine and shows a full page ad soon after. */
    public void handleActivityCreate(Activity activity) {
        init(activity);
        // With SHOW_DELAY at 1000 ms and the launch post at 2000 ms, this page runnable is queued
        // to run first.
        handler.postDelayed(new ShowFullAdRunnable(this, activity), SHOW_DELAY);
    }

    void startLaunchAds(Activity activity, AdCallback callback) {
        // Separate trackers let the launch list and the exit list move through their items
        // independently.
        loadLaunchCacheFullAds(activity, new AdTracker(), callback);
        loadExitCacheFullAds(activity, new AdTracker());
    }

    /** The ad at the tracker's position, null when the list is used up or ads are bought off. */
    private AdItem provider(Context context, List<AdItem> items, AdTracker tracker) {
        // Checks in order: a slot missing from the config (null list), a position past the end (a
        // list of 2 at position 2), then any purchase. A null result makes every caller skip the
        // load, so the container stays empty.
        if (items == null || tracker.getPosition() >= items.size() || AppSettings.hasAnyPurchase(context)) {
            return null;
        }
        return items.get(tracker.getPosition());
    }

    private AdItem provider(Context context, String slot, AdTracker tracker) {
        // The slot name is a key of the AdProviders map; a slot the config lacks gives a null list
        // and so no ad.
        return provider(context, AppSettings.adProviders.get(slot), tracker);
    }

    private LinearLayout container(Activity activity) {
        LinearLayout container = new LinearLayout(activity);
        // Full width but wrap-content height, so the container takes no height until an ad view is
        // added to it.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    public View getBannerHeader(Activity activity) {
        // Each getter returns its container at once with a fresh tracker; the caller places it in
        // its layout and the listener fills it later.
        LinearLayout container = container(activity);
        loadBannerHeader(activity, new AdTracker(), container);
        return container;
    }

    public View getBannerView(Activity activity) {
        LinearLayout container = container(activity);
        loadBannerFooter(activity, new AdTracker(), container);
        return container;
    }

    public View getBannerLarge(Activity activity) {
        LinearLayout container = container(activity);
        loadBannerLarge(activity, new AdTracker(), container);
        return container;
    }

    public View getBottomAdView(Activity activity) {
        LinearLayout container = container(activity);
        loadBannerRectangle(activity, new AdTracker(), container);
        return container;
    }

    public View getMediumNativeView(Activity activity) {
        LinearLayout container = container(activity);
        loadNativeAd(activity, new AdTracker(), container);
        return container;
    }

    public View getLargeNativeView(Activity activity) {
        LinearLayout container = container(activity);
        loadNativeLargeAd(activity, new AdTracker(), container);
        return container;
    }

    /** A medium native ad whose first try is rectangle shaped. */
    public View getNativeAdView(Activity activity) {
        LinearLayout container = container(activity);
        AdTracker tracker = new AdTracker();
        // Reads the same native_medium list as getMediumNativeView, but loads the item through the
        // rectangle banner path.
        AdItem item = provider(activity, "native_medium", tracker);
        if (item != null) {
            inhouse.loadRectangleBanner(activity, item.adKey, new NativeRectangleAdListener(this, container, tracker, activity));
        }
        return container;
    }

    void loadBannerHeader(Activity activity, AdTracker tracker, ViewGroup container) {
        // Each load method reads the item at the tracker's current position, so calling it again
        // with the same tracker after the position has moved tries the next item of the slot.
        AdItem item = provider(activity, "banner_header", tracker);
        if (item != null) {
            inhouse.loadHeaderBanner(activity, item.adKey, new BannerHeaderAdListener(this, container, tracker, activity));
        }
    }

    void loadBannerFooter(Activity activity, AdTracker tracker, ViewGroup container) {
        AdItem item = provider(activity, "banner_footer", tracker);
        if (item != null) {
            inhouse.loadBanner(activity, item.adKey, new BannerFooterAdListener(this, container, tracker, activity));
        }
    }

    void loadBannerLarge(Activity activity, AdTracker tracker, ViewGroup container) {
        AdItem item = provider(activity, "banner_large", tracker);
        if (item != null) {
            inhouse.loadLargeBanner(activity, item.adKey, new BannerLargeAdListener(this, container, tracker, activity));
        }
    }

    void loadBannerRectangle(Activity activity, AdTracker tracker, ViewGroup container) {
        AdItem item = provider(activity, "banner_rectangle", tracker);
        if (item != null) {
            inhouse.loadRectangleBanner(activity, item.adKey, new BannerRectangleAdListener(this, container, tracker, activity));
        }
    }

    void loadNativeAd(Activity activity, AdTracker tracker, ViewGroup container) {
        AdItem item = provider(activity, "native_medium", tracker);
        if (item != null) {
            inhouse.loadWrapContentBanner(activity, item.adKey, new NativeMediumAdListener(this, container, tracker, activity));
        }
    }

    void loadNativeLargeAd(Activity activity, AdTracker tracker, ViewGroup container) {
        AdItem item = provider(activity, "native_large", tracker);
        if (item != null) {
            inhouse.loadWrapBanner(activity, item.adKey, new NativeLargeAdListener(this, container, tracker, activity));
        }
    }

    void setNativeAdView(ViewGroup container, View view) {
        // Clearing first means a container that is filled again holds only the newest ad view.
        container.removeAllViews();
        container.addView(view);
    }

    /** Fetches the launch page ahead; with no (further) page the callback runs at once. */
    void loadLaunchCacheFullAds(Activity activity, AdTracker tracker, AdCallback callback) {
        AdItem item = provider(activity, AppSettings.launchFullAdProviders, tracker);
        if (item != null) {
            FullPagePromo.load(activity, item.adKey, item.type, new LaunchCacheFullAdListener(this, callback, tracker, activity));
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    void loadExitCacheFullAds(Activity activity, AdTracker tracker) {
        // No callback: nothing waits on the exit fetch, and a missing item simply leaves the cache
        // empty.
        AdItem item = provider(activity, AppSettings.exitFullAdProviders, tracker);
        if (item != null) {
            FullPagePromo.load(activity, item.adKey, item.type, new ExitCacheFullAdListener(this, tracker, activity));
        }
    }

    void loadNavigationCacheFullAds(Activity activity, AdTracker tracker) {
        AdItem item = provider(activity, "full_navigation", tracker);
        if (item != null) {
            FullPagePromo.load(activity, item.adKey, item.type, new NavigationCacheFullAdListener(this, tracker, activity));
        }
    }

    void loadFullAds(Activity activity, AdTracker tracker) {
        AdItem item = provider(activity, "full_navigation", tracker);
        if (item != null) {
            // Shows the full_navigation item with a ShowFullAdListener, while loadForceFullAds
            // shows the same item with a ForceFullAdListener.
            inhouse.showFullAds(activity, item.adKey, item.type, item.timeToShow, new ShowFullAdListener(this, tracker, activity));
        }
    }

    void loadForceFullAds(Activity activity, AdTracker tracker) {
        AdItem item = provider(activity, "full_navigation", tracker);
        if (item != null) {
            inhouse.showFullAds(activity, item.adKey, item.type, item.timeToShow, new ForceFullAdListener(this, tracker, activity));
        }
    }

    void loadFullAdsOnLaunch(Activity activity, AdTracker tracker, AdCallback listener) {
        AdItem item = provider(activity, AppSettings.launchFullAdProviders, tracker);
        if (item == null) {
            // With no item the flow goes on at once, so a screen never waits for an ad that cannot
            // come.
            proceedAfterFullAds(activity, listener);
        } else {
            inhouse.showFullAds(activity, item.adKey, item.type, item.timeToShow, new LaunchFullAdListener(this, tracker, activity, listener));
        }
    }

    void loadFullAdsOnExit(Activity activity, AdTracker tracker, AdCallback listener) {
        AdItem item = provider(activity, AppSettings.exitFullAdProviders, tracker);
        if (item == null) {
            proceedAfterFullAds(activity, listener);
        } else {
            inhouse.showFullAds(activity, item.adKey, item.type, item.timeToShow, new ExitFullAdListener(this, tracker, activity, listener));
        }
    }

    void proceedAfterFullAds(Activity activity, AdCallback listener) {
        // The listener is called without a null check, so showLaunchFullAds and showExitFullAds
        // need a non-null one.
        listener.onComplete();
    }

    /** Preloads a navigation page for a later showFullAds. */
    public void loadAds(Activity activity) {
        loadNavigationCacheFullAds(activity, new AdTracker());
    }

    public void showFullAds(Activity activity) {
        showFullAds(activity, true);
    }

    /**
     * A forced page is shown at once. Otherwise the navigation page is shown only once it is in the
     * cache, and fetched into it when not.
     */
    public void showFullAds(Activity activity, boolean force) {
        // A fresh tracker always points this lookup at the slot's first item, whose key is what
        // the cache check uses.
        AdItem item = provider(activity, "full_navigation", new AdTracker());
        if (force) {
            loadForceFullAds(activity, new AdTracker());
        } else if (item != null && FullPagePromo.isCached(item.adKey)) {
            loadFullAds(activity, new AdTracker());
        } else {
            loadNavigationCacheFullAds(activity, new AdTracker());
        }
    }

    public void showLaunchFullAds(Activity activity, AdCallback listener) {
        loadFullAdsOnLaunch(activity, new AdTracker(), listener);
    }

    public void showExitFullAds(Activity activity, AdCallback listener) {
        loadFullAdsOnExit(activity, new AdTracker(), listener);
    }

    /** Drops delayed ads still pending, so none comes up once the user leaves. */
    public void prepareExit(Activity activity) {
        // A null token removes every queued runnable, including a pending launch run, so a
        // callback still waiting from initialize will not fire either.
        handler.removeCallbacksAndMessages(null);
    }

    public void openFullAds(Activity activity, Class<?> target, String key, String value) {
        // Opens the target screen with a single string extra under the given key.
        activity.startActivity(new Intent(activity, target).putExtra(key, value));
    }

    /** Closes the app's screens from the given one down. */
    public void handleExit(Activity activity) {
        activity.finishAffinity();
    }

    public void showPremium(Activity activity) {
        activity.startActivity(new Intent(activity, BillingListActivity.class));
    }

    public void showAboutUs(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
