/*
 * Shows the store screen by turning the campaign items held by the StoreManager singleton, in list
 * order, into views stacked in one LinearLayout. Each item is routed by its isLarge flag and its
 * type: ADS items become ad views from the AdsManager singleton, and other items become large
 * image, small text or small image rows. The click listeners created here read navigator and
 * mContext back from this activity, so onCreate must set both before any row is built. If the
 * manager holds no list, no campaign rows are added.
 */
package com.galrifen.cleaner.store;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.server.campaign2.CampaignItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoreActivity extends AppCompatActivity
{

    /**
     * Set to this in onCreate; the click listeners and dimenToPixels read it.
     */
    Activity mContext;
    private LinearLayout campaignContainer;
    private LayoutInflater inflater;
    private List<CampaignItem> campaigns;
    private StoreManager handler;
    private AdsManager aHandler;
    /**
     * Package-private so the campaign click listeners can route clicks through it.
     */
    CampaignNavigator navigator;
    /**
     * Display width in pixels, read once in onCreate before any large campaign image is sized.
     */
    private int screenWidth;


    /**
     * Converts a dimension resource to pixels, and the int cast drops any fraction, so 15.75
     * becomes 15.
     */
    private int dimenToPixels(int id) {
        return (int) mContext.getResources().getDimension(id);
    }

    private void readScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    /**
     * Maps addId, ignoring case, to an ad view: BANNER gives a banner, N_L a large native view,
     * and both N_M and N_S a medium native view. Any other value returns null, and onCreate then
     * adds nothing for the item.
     */
    private View createAdView(CampaignItem item) {
        View view = null;
        if (item.addId.equalsIgnoreCase("BANNER")) {
            view = aHandler.getBannerView(mContext);

        } else if (item.addId.equalsIgnoreCase("N_L")) {

            view = aHandler.getLargeNativeView(mContext);

        } else if (item.addId.equalsIgnoreCase("N_M")) {

            view = aHandler.getMediumNativeView(mContext);

        } else if (item.addId.equalsIgnoreCase("N_S")) {
            view = aHandler.getMediumNativeView(mContext);

        }
       return view;

    }

    /**
     * The view is inflated without a parent, so it has no layout params until onCreate adds it to
     * the container.
     */
    private View createLargeCampaignView(CampaignItem item) {
        View parentView = inflater.inflate(R.layout.campaign_large_row, null);
        ImageView largeImage = parentView.findViewById(R.id.largeImageCampaign);


        if (item.imageUrl != null && !item.imageUrl.equalsIgnoreCase("")) {
            // The image is resized to the screen width minus the padding dimension on both sides,
            // at the banner height dimension; with a 1080 px screen and 16 px padding it comes out
            // 1048 px wide.
            loadImage(item.imageUrl, largeImage, screenWidth - dimenToPixels(R.dimen.ad_one_padding) - dimenToPixels(R.dimen.ad_one_padding), dimenToPixels(R.dimen.ad_one_banner_height));
        }

        largeImage.setOnClickListener(new CampaignLargeClickListener(this,item));
        return parentView;
    }

    /**
     * A format of "text", ignoring case, builds a card with header, footer, thumbnail and button;
     * any other format builds a single image row. Each color field goes to Color.parseColor, which
     * throws IllegalArgumentException for a string it cannot read.
     */
    private View createSmallCampaignView(CampaignItem item) {
        if (item.format.equalsIgnoreCase("text")) {
            View view = inflater.inflate(R.layout.campaign_small_text_row, null);
            CardView smallRoot = view.findViewById(R.id.smallRoot);

            if (item.layoutBgColor != null && !item.layoutBgColor.equalsIgnoreCase("")) {
                smallRoot.setCardBackgroundColor(Color.parseColor(item.layoutBgColor));
            }

            TextView header = view.findViewById(R.id.header);
            TextView footer = view.findViewById(R.id.footer);
            ImageView thumb = view.findViewById(R.id.thumb);
            Button button = view.findViewById(R.id.btn_campaign);
            // Rounded background for the button. Its radius of 8 is in pixels, and its color is
            // set only when buttonColor is given.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(8);


            if (item.headerText != null && !item.headerText.equalsIgnoreCase("")) {
                header.setText(item.headerText);
            }
            if (item.headerTextColor != null && !item.headerTextColor.equalsIgnoreCase("")) {
                header.setTextColor(Color.parseColor(item.headerTextColor));
            }

            if (item.footerText != null && !item.footerText.equalsIgnoreCase("")) {
                footer.setText(item.footerText);
            }
            if (item.footerTextColor != null && !item.footerTextColor.equalsIgnoreCase("")) {
                footer.setTextColor(Color.parseColor(item.footerTextColor));
            }

            if (item.imageUrl != null && !item.imageUrl.equalsIgnoreCase("")) {
                Picasso.get().load(item.imageUrl).into(thumb);
            }

            if (item.buttonText != null && !item.buttonText.equalsIgnoreCase("")) {
                button.setText(item.buttonText);
            }

            if (item.buttonColor != null && !item.buttonColor.equalsIgnoreCase("")) {
                gd.setColor(Color.parseColor(item.buttonColor));
            }

            // View.setBackground exists only from API 16, so older devices keep the layout's
            // default button background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackground(gd);
            }

            if (item.button_text_color != null && !item.button_text_color.equalsIgnoreCase("")) {
                button.setTextColor(Color.parseColor(item.button_text_color));
            }
            // The button and the card each get their own listener; both route the same item, so a
            // tap on either one opens the same target.
            button.setOnClickListener(new CampaignButtonClickListener(this,item));
            smallRoot.setOnClickListener(new CampaignCardClickListener(this,item));

            return view;
        } else {
            View view = inflater.inflate(R.layout.campaign_small_image_row, null);
            ImageView iv_small_image = view.findViewById(R.id.iv_small_image);
            RelativeLayout parentLayout =view.findViewById(R.id.parentLayout);
            System.out.println("please print prio "+item.priority);
            if (item.imageUrl != null && !item.imageUrl.equalsIgnoreCase("")) {
                Picasso.get().load(item.imageUrl).into(iv_small_image);
            }
            parentLayout.setOnClickListener(new CampaignRowClickListener(this,item));
            return view;
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        Toolbar toolbar =(Toolbar) findViewById(R.id.toolBarStore);
        toolbar.setTitle(getApplicationContext().getResources().getString(R.string.store));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before any row is built, because createLargeCampaignView sizes images from
        // screenWidth.
        readScreenWidth();
        aHandler = AdsManager.getInstance();
        // Must be assigned before the navigator, dimenToPixels and the click listeners use it.
        mContext = this;
        navigator = new CampaignNavigator(mContext);
        inflater = LayoutInflater.from(this);
        campaignContainer = findViewById(R.id.campaignContainer);
        handler = StoreManager.getInstance();


        System.out.println("0309 check 01");

        if (handler.getItems() != null) {
            campaigns = handler.getItems();

        System.out.println("0309 check 02 " +campaigns.size());


            for(CampaignItem camp :campaigns) {
                System.out.println("0309 check 02 " + camp.priority + " " + camp.type + " " +
                        camp.addId);
                System.out.println("147 prio all prio " +camp.priority + " " + camp.type+ " " +
                        camp.addId);
            }


            for (int i = 0; i < campaigns.size(); i++) {
                View view = null;

                // Large ADS items use createLoggedAdView, which, unlike createAdView, gives N_S a
                // banner; large non-ad items use the full-width image view.
                if (campaigns.get(i).isLarge) {

                    System.out.println("401 check log1 " +campaigns.get(i).isLarge);


                    if (campaigns.get(i).type.equalsIgnoreCase("ADS")) {

                        System.out.println("401 check log2 " + campaigns.get(i).
                                type.equalsIgnoreCase("ADS") +" " + campaigns.get(i).type );
                        view = createLoggedAdView(campaigns.get(i));
                    }

                    else {
                        view = createLargeCampaignView(campaigns.get(i));
                    }

                } else {

                    // Small items: ADS items go to createAdView, and every other item goes to the
                    // text or image row builder, chosen by format.
                    if (campaigns.get(i).type.equalsIgnoreCase("ADS")) {
                        view = createAdView(campaigns.get(i));
                    } else {
                        view = createSmallCampaignView(campaigns.get(i));
                    }
                }

                // A null view, which an unmatched addId produces, is skipped, so the item takes no
                // space.
                if (view != null && campaignContainer != null) {
                    campaignContainer.addView(view);

                    // Margins are set after addView because the view was inflated without a
                    // parent; addView gives it LinearLayout.LayoutParams, which the cast below
                    // needs. Items of other types, such as ADS, get no margin.
                    if (campaigns.get(i).type.equalsIgnoreCase("DEEPLINK") || campaigns.get(i).type.equalsIgnoreCase("URL")) {

                            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.campaign_padding);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                        params.setMargins(padding, padding, padding, padding);
                    }
                }

            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the event still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same addId mapping as createAdView, except that N_S yields a banner view instead of
     * a medium native view; unmatched values return null.
     */
    private View createLoggedAdView(CampaignItem item) {
        View view = null;
        System.out.println("401 check log3" +item.type +" "+
                item.addId);
        if (item.addId.equalsIgnoreCase("BANNER")) {
            view = aHandler.getBannerView(mContext);

        } else if (item.addId.equalsIgnoreCase("N_L")) {

            System.out.println("401 check log4 " +item.addId);
            view = aHandler.getLargeNativeView(mContext);

        } else if (item.addId.equalsIgnoreCase("N_M")) {
            System.out.println("401 check log5 " +item.addId);

            view = aHandler.getMediumNativeView(mContext);

        } else if (item.addId.equalsIgnoreCase("N_S")) {
            view = aHandler.getBannerView(mContext);

        }

        return view;

    }

    /**
     * Picasso resizes the bitmap to exactly width by height and shows a transparent placeholder
     * until it loads.
     */
    private void loadImage(String url, ImageView mImageView, int width, int height) {
        Picasso.get().load(url)
                .resize(width, height)
                .placeholder(R.drawable.transparent)
                .into(mImageView);
    }
}
