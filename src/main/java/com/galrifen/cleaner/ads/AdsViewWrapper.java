/*
 * Fills a caller's container with ad cards described by JSON. start stores the container and
 * callback, then runs an AsyncTask that downloads the JSON on a background thread and hands it to
 * load on the UI thread. load parses it with Gson, sorts the items, builds a banner card for each
 * type-one item and a three-app card for each type-two item, adds them with margins, and signals
 * the callback. If any step throws, load removes the views that pass added and tries again from
 * the bundled ads.json asset, up to five times, then signals the callback anyway. The view
 * builders use isPackageInstalled to choose each button's label, and they pass this wrapper to the
 * click listeners.
 */
package com.galrifen.cleaner.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.galrifen.cleaner.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class AdsViewWrapper {

    /**
     * load builds views only for items of TYPE_ONE and TYPE_TWO; items of any other type are
     * skipped.
     */
    private final int TYPE_NONE = 0;
    private final int TYPE_ONE = 1;
    private final int TYPE_TWO = 2;
    private final int TYPE_THREE = 3;
    private final int TYPE_FOUR = 4;
    private final int TYPE_FIVE = 5;
    private final int defaultSpan = 1;
    Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * This is the parent that load adds cards to. Its children must take
     * LinearLayout.LayoutParams, because load casts each added card's params to that type.
     */
    private ViewGroup container;
    private AdsResponse response;
    /**
     * The display width in pixels, measured once in the constructor; it sizes the banner and icon
     * images.
     */
    private int screenWidth;
    /**
     * Counts load's fallback retries. It is never reset, so an instance gets five retries in
     * total.
     */
    private int count = 0;
    private AdsLoadedCallback mCallback;

    /**
     * The context must be an Activity, because the constructor casts it to read the screen width
     * from its window manager.
     */
    public AdsViewWrapper(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    /**
     * The container and callback must be stored before the task starts, because load reads both
     * when the download finishes.
     */
    public void start(ViewGroup containerParent, AdsLoadedCallback callback) {
        this.mCallback = callback;
        this.container = containerParent;
        init();
        LoadAdsTask task = new LoadAdsTask();
        task.execute();
    }

    private void init() {

    }

    /**
     * getDimension returns pixels as a float, and the cast truncates them, so 16.5 px becomes 16.
     */
    private int dimenToPixels(int resId) {
        return (int) mContext.getResources().getDimension(resId);
    }

    /**
     * Reads the whole response body from a fixed remote URL, one line at a time. An IOException is
     * swallowed and the text read so far is returned, so a failed download shows up as bad JSON in
     * load.
     */
    private String getAd() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            URL url = new URL("https://adserver.example/piqvalue.php?val=SHAREALL_DB_V2");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
                String readLine = null;
                while ((readLine = in.readLine()) != null) {
                    // readLine strips line endings, so each line gets a newline appended to keep
                    // the text line by line.
                    stringBuilder.append(readLine + "\n");
                }
            }
        } catch (IOException ex) {

        }
        // This always returns a non-null string, so when the task calls load the null branch there
        // is not taken; that branch is reached only through the retries.
        return stringBuilder.toString();
    }

    /**
     * Starts the package's launch activity through the intent that PackageManager reports for it.
     */
    public static void launchApp(Context mContext, String packageName) {
        Intent intent1 = mContext.getPackageManager().getLaunchIntentForPackage
                (packageName);
        if (mContext != null)
            mContext.startActivity(intent1);
    }

    /**
     * A string counts as valid when it is non-null and non-empty; a rating passes this test before
     * it is parsed.
     */
    private boolean isValid(String string) {
        return string != null && !string.equals("");
    }

    private void load(String jsonData) {

        System.out.println("AdsViewWrapper.load1 " + jsonData);
        // The child count is recorded before any card is added, so that a failed pass can remove
        // exactly the views it added.
        int initialChildCount = container.getChildCount();
        try {
            Gson gson = new Gson();
            // A null argument means the bundled asset is used instead. If the asset cannot be
            // read, Gson gets null and response becomes null.
            if (jsonData == null) {
                try {
                    response = gson.fromJson(readLocalAdsJson(), AdsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                response = gson.fromJson(jsonData, AdsResponse.class);
            }

            // A null response throws a NullPointerException here, which lands in the catch below
            // like any other failure.
            if (response.data != null) {
                if (response.data.ads != null && response.data.ads.size() > 0) {
                    // The items are placed in AdItem's natural order, which sets the order in
                    // which the cards appear.
                    Collections.sort(response.data.ads);
                    View view = null;
                    for (AdItem adItem : response.data.ads) {
                        System.out.println("AdsViewWrapper.load " + adItem.type);
                        view = null;
                        if (adItem.type == TYPE_ONE) {
                            view = buildTypeOneView(adItem);
                        } else if (adItem.type == TYPE_TWO) {
                            view = buildTypeTwoView(adItem);
                        }

                        if (view == null) {
                            continue;
                        }
                        if (adItem.type == TYPE_NONE) {
                            continue;
                        }

                        // The card is inflated without a parent, so it has no layout params until
                        // addView assigns them from the container; the margins can only be set
                        // after this line.
                        container.addView(view);
                        if (adItem.type == TYPE_ONE || adItem.type == TYPE_TWO) {
                            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.ad_one_padding);
                            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(padding, padding, padding, padding);
                        }
                    }
                    // The callback runs only when the list had at least one item.
                    mCallback.onAdsLoaded();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Trace of the retries: the first failure moves count from 0 to 1 and reloads from the
            // asset. Further failures raise it to 5, and the next failure after that reports
            // completion without any ads.
            if (count < 5) {
                count = count + 1;
                // This removes the partial cards from the failed pass, so a retry does not show
                // duplicates.
                if (container.getChildCount() > initialChildCount) {
                    container.removeViews(initialChildCount, container.getChildCount() - initialChildCount);
                }
                load(null);
            } else {
                mCallback.onAdsLoaded();
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that
     * exception is turned into false.
     */
    final boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it.
     */
    final void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        mContext.startActivity(i);
    }

    /**
     * Reads the ads.json asset in one read, sizing the buffer from available(), and decodes it as
     * UTF-8. On an IOException it returns null.
     */
    public String readLocalAdsJson() {
        String json;
        try {
            InputStream is = mContext.getAssets().open("ads.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * doInBackground runs getAd off the main thread, because it does network I/O. onPostExecute
     * then runs load on the UI thread, because load changes views.
     */
    private class LoadAdsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            load(s);
        }

        @Override
        protected String doInBackground(Void... p1) {
            return getAd();
        }
    }




































    //region TYPE ONE //
    private View buildTypeOneView(AdItem adItem) {
        // Builds a banner card. The first app in appList, if there is one, supplies the click
        // target and the footer's icon, name and button.
        View parentView = layoutInflater.inflate(R.layout.ad_type_one, null);
        List<AdAppInfo> adAppList = adItem.appList;
        AdAppInfo adAppInfo = null;

        if (adAppList != null) {
            if (adAppList.size() > 0) {
                adAppInfo = adItem.appList.get(0);
            }
        }

        CardView root = (CardView) parentView.findViewById(R.id.root);
        // Color.parseColor throws on a null or malformed colour string. Any such exception in
        // these builders reaches load's catch and starts the fallback.
        root.setCardBackgroundColor(Color.parseColor(adItem.bgColor));
        root.setOnClickListener(new ItemClickListener(this, adAppInfo));
        ImageView banner = (ImageView) parentView.findViewById(R.id.banner);
        // The banner is as wide as the screen minus padding on both sides; for example, 1080 − 24
        // − 24 gives 1032 px, at the banner's fixed height.
        loadImage(adItem.image, banner, screenWidth - dimenToPixels(R.dimen.ad_one_padding) - dimenToPixels(R.dimen.ad_one_padding),
                dimenToPixels(R.dimen.ad_one_banner_height));
        RelativeLayout bottomLayout = (RelativeLayout) parentView.findViewById(R.id.bottom);

        // The footer is filled in only when hasFooter is set; otherwise the bottom layout keeps
        // the visibility the layout gives it.
        if (adItem.hasFooter) {
            bottomLayout.setVisibility(View.VISIBLE);
            TextView title = (TextView) parentView.findViewById(R.id.title);
            title.setText(adItem.title);
            title.setTextColor(Color.parseColor(adItem.titleColor));
            if (adItem.titleBold == 1) title.setTypeface(null, Typeface.BOLD);

            // Without an app, the footer shows only the title.
            if (adAppInfo != null) {

                ImageView icon = (ImageView) parentView.findViewById(R.id.icon);
                loadImage(adAppInfo.iconUrl, icon, dimenToPixels(R.dimen.ad_one_icon), dimenToPixels(R.dimen.ad_one_icon));

                TextView summary = (TextView) parentView.findViewById(R.id.summary);
                summary.setText(adAppInfo.appName);
                summary.setTextColor(Color.parseColor(adAppInfo.nameColor));
                if (adAppInfo.nameBold == 1) summary.setTypeface(null, Typeface.BOLD);

                Button button = (Button) parentView.findViewById(R.id.button);
                // The cast requires the button's background in the layout to be a
                // GradientDrawable, so that its fill colour can be changed here.
                GradientDrawable buttonBackground = (GradientDrawable) button.getBackground();
                buttonBackground.setColor(Color.parseColor(adAppInfo.buttonBgColor));

                // An installed app gets the app's launch label, and otherwise the button shows the
                // server's buttonText.
                if (isPackageInstalled(adAppInfo.packageId)) {
                    button.setText(mContext.getString(R.string.launch_app));
                } else {
                    button.setText(adAppInfo.buttonText);
                }

                button.setTextColor(Color.parseColor(adAppInfo.buttonColor));
                if (adAppInfo.buttonBold == 1) button.setTypeface(null, Typeface.BOLD);

            }
        }

        return parentView;
    }
    //endregion
















    //region TYPE TWO //
    private View buildTypeTwoView(AdItem adItem) {
        // Builds a card with a title and up to three app slots, filled from appList entries 0, 1
        // and 2; entries past the third are ignored. A slot whose entry is missing or null keeps
        // its layout defaults and gets no click listener.
        View parentView = layoutInflater.inflate(R.layout.ad_type_two, null);

        CardView root = (CardView) parentView.findViewById(R.id.root);
        root.setCardBackgroundColor(Color.parseColor(adItem.bgColor));

        TextView title = (TextView) parentView.findViewById(R.id.title);
        title.setText(adItem.title);
        title.setTextColor(Color.parseColor(adItem.titleColor));
        if (adItem.titleBold == 1) title.setTypeface(null, Typeface.BOLD);

        List<AdAppInfo> adAppList = adItem.appList;
        if (adAppList != null) {

            // Each icon is square: a third of the screen width minus 100 px. On a 1080 px screen
            // that is 360 − 100 = 260 px.
            int width = screenWidth / 3 - 100;

            if (adItem.appList.size() > 0) {
                AdAppInfo adAppInfo = adItem.appList.get(0);
                if (adAppInfo != null) {

                    LinearLayout root_one = (LinearLayout) parentView.findViewById(R.id.ll_one);
                    // Slot one uses InstallClickListener, slot two OpenClickListener and slot
                    // three LaunchClickListener, each built with this wrapper and the slot's app.
                    root_one.setOnClickListener(new InstallClickListener(this, adAppInfo));

                    ImageView icon = (ImageView) parentView.findViewById(R.id.icon_one);
                    loadImage(adAppInfo.iconUrl, icon, width, width);

                    TextView summary = (TextView) parentView.findViewById(R.id.title_one);
                    summary.setText(adAppInfo.appName);
                    summary.setTextColor(Color.parseColor(adAppInfo.nameColor));
                    if (adAppInfo.nameBold == 1) summary.setTypeface(null, Typeface.BOLD);

                    RatingBar ratingBar = (RatingBar) parentView.findViewById(R.id.ratingBar_one);
                    // Float.parseFloat throws on a non-numeric rating, and that exception aborts
                    // the card through load's catch.
                    if (isValid(adAppInfo.rating)) {
                        ratingBar.setRating(Float.parseFloat(adAppInfo.rating));
                        tintRatingStars(ratingBar);
                    } else {
                        // INVISIBLE keeps the bar's space, so the slots stay aligned whether or
                        // not a rating is shown.
                        ratingBar.setVisibility(View.INVISIBLE);
                    }

                    Button button = (Button) parentView.findViewById(R.id.button_one);
                    GradientDrawable buttonBackground = (GradientDrawable) button.getBackground();
                    buttonBackground.setColor(Color.parseColor(adAppInfo.buttonBgColor));

                    if (isPackageInstalled(adAppInfo.packageId)) {
                        button.setText(mContext.getString(R.string.launch_app));
                    } else {
                        button.setText(adAppInfo.buttonText);
                    }

                    button.setTextColor(Color.parseColor(adAppInfo.buttonColor));
                    if (adAppInfo.buttonBold == 1) button.setTypeface(null, Typeface.BOLD);
                }
            }

            if (adItem.appList.size() > 1) {
                AdAppInfo adAppInfo = adItem.appList.get(1);
                if (adAppInfo != null) {
                    LinearLayout root_two = (LinearLayout) parentView.findViewById(R.id.ll_two);
                    root_two.setOnClickListener(new OpenClickListener(this, adAppInfo));

                    ImageView icon = (ImageView) parentView.findViewById(R.id.icon_second);
                    loadImage(adAppInfo.iconUrl, icon, width, width);

                    TextView summary = (TextView) parentView.findViewById(R.id.title_second);
                    summary.setText(adAppInfo.appName);
                    summary.setTextColor(Color.parseColor(adAppInfo.nameColor));
                    if (adAppInfo.nameBold == 1) summary.setTypeface(null, Typeface.BOLD);

                    RatingBar ratingBar = (RatingBar) parentView.findViewById(R.id.ratingBar_two);
                    if (isValid(adAppInfo.rating)) {
                        ratingBar.setRating(Float.parseFloat(adAppInfo.rating));
                        tintRatingStars(ratingBar);
                    } else {
                        ratingBar.setVisibility(View.INVISIBLE);
                    }

                    Button button = (Button) parentView.findViewById(R.id.button_second);
                    GradientDrawable buttonBackground = (GradientDrawable) button.getBackground();
                    buttonBackground.setColor(Color.parseColor(adAppInfo.buttonBgColor));

                    if (isPackageInstalled(adAppInfo.packageId)) {
                        button.setText(mContext.getString(R.string.launch_app));
                    } else {
                        button.setText(adAppInfo.buttonText);
                    }

                    button.setTextColor(Color.parseColor(adAppInfo.buttonColor));
                    if (adAppInfo.buttonBold == 1) button.setTypeface(null, Typeface.BOLD);

                }
            }

            if (adItem.appList.size() > 2) {
                AdAppInfo adAppInfo = adItem.appList.get(2);
                if (adAppInfo != null) {

                    LinearLayout root_three = (LinearLayout) parentView.findViewById(R.id.ll_three);
                    root_three.setOnClickListener(new LaunchClickListener(this, adAppInfo));

                    ImageView icon = (ImageView) parentView.findViewById(R.id.icon_three);
                    loadImage(adAppInfo.iconUrl, icon, width, width);

                    TextView summary = (TextView) parentView.findViewById(R.id.title_three);
                    summary.setText(adAppInfo.appName);
                    summary.setTextColor(Color.parseColor(adAppInfo.nameColor));
                    if (adAppInfo.nameBold == 1) summary.setTypeface(null, Typeface.BOLD);

                    RatingBar ratingBar = (RatingBar) parentView.findViewById(R.id.ratingBar_three);
                    if (isValid(adAppInfo.rating)) {
                        ratingBar.setRating(Float.parseFloat(adAppInfo.rating));
                        tintRatingStars(ratingBar);
                    } else {
                        ratingBar.setVisibility(View.INVISIBLE);
                    }

                    Button button = (Button) parentView.findViewById(R.id.button_three);
                    GradientDrawable buttonBackground = (GradientDrawable) button.getBackground();
                    buttonBackground.setColor(Color.parseColor(adAppInfo.buttonBgColor));

                    if (isPackageInstalled(adAppInfo.packageId)) {
                        button.setText(mContext.getString(R.string.launch_app));
                    } else {
                        button.setText(adAppInfo.buttonText);
                    }

                    button.setTextColor(Color.parseColor(adAppInfo.buttonColor));
                    if (adAppInfo.buttonBold == 1) button.setTypeface(null, Typeface.BOLD);
                }
            }

        }

        return parentView;
    }
//endregion
















    private void tintRatingStars(RatingBar ratingBar) {
        // A RatingBar's progress drawable is a LayerDrawable of background, secondary progress and
        // progress layers. The two progress layers get the app's rating colour and the background
        // layer gets white, so empty stars show white.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext, R.color.ratingBarColor), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(mContext, R.color.ratingBarColor), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Picasso loads the image asynchronously and resizes it to the given pixel size, showing a
     * transparent placeholder until the image arrives.
     */
    private void loadImage(String imageUrl, ImageView target, int targetWidth, int targetHeight) {
        Picasso.get().load(imageUrl).resize(targetWidth, targetHeight).placeholder(R.drawable.transparent).into(target);
    }

    /**
     * load calls onAdsLoaded after it adds a non-empty list of ads, or after its retries run out.
     */
    public interface AdsLoadedCallback {
        void onAdsLoaded();
    }

}
