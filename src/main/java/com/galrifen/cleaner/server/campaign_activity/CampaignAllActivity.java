/*
 * Builds a scrolling list of campaign views from the items held by CampaignManager. onCreate sets
 * up the toolbar and the header from intent extras, then walks the items in order and picks one of
 * four builders. ADS entries get ad views from AdsManager, other large entries get an image row,
 * and other small entries get a text or image row. The row builders share the inflater, screen
 * width and mContext set in onCreate, and their click listeners reach back into this activity for
 * actions and mContext.
 */
package com.galrifen.cleaner.server.campaign_activity;

import android.app.Activity;
import android.content.Intent;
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
import com.galrifen.cleaner.server.campaign.CampaignHelper;
import com.galrifen.cleaner.server.campaign.CampaignManager;
import com.galrifen.cleaner.server.campaign2.CampaignItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CampaignAllActivity extends AppCompatActivity {
    private CampaignManager handler;
    private LinearLayout container;
    private LayoutInflater inflater;

    private List<CampaignItem> campaigns;
    /**
     * Set to this activity in onCreate; the click listeners and getDimensionPixels read it, so it
     * must be assigned before any row is built.
     */
    Activity mContext;
    /**
     * Package-visible so the click listeners can call openUrl and openMapper through it.
     */
    CampaignHelper actions;
    private AdsManager aHandler;

    private Toolbar toolbar;

    /**
     * Display width in pixels, measured once in onCreate and used to size the images of large
     * rows.
     */
    private int screenWidth;

    private void measureScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    /**
     * Converts a dimension resource to pixels, dropping the fractional part; for example 12.75
     * pixels becomes 12.
     */
    private int getDimensionPixels(int dimenId) {
        return (int) mContext.getResources().getDimension(dimenId);
    }

    private TextView titleView;
    private TextView subTitleView;
    private ImageView iconView;


    /**
     * Reads header text, footer text and an icon flag from the launching intent into the header
     * views. Without extras it returns early and the layout defaults stay.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null)
            return;
        String title = intent.getExtras().getString("_header");
        String subTitle = intent.getExtras().getString("_footer");
        // getBoolean yields false when the key is absent, so the icon is hidden by default.
        boolean is_icon = intent.getExtras().getBoolean("_is_icon");

        subTitleView = (TextView) findViewById(R.id.tv_subTitle);
        titleView = (TextView) findViewById(R.id.tv_title);
        iconView = (ImageView) findViewById(R.id.iv_icon);

        titleView.setText(title);
        subTitleView.setText(subTitle);

        if (is_icon) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout rather than removing it as GONE
            // would.
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Installs the toolbar as the action bar and shows the up arrow, whose tap arrives in
     * onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.campaignToolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen instead of navigating to a parent activity.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps an ADS entry's addId, compared case-insensitively, to an AdsManager view: BANNER gives
     * a banner, N_L a large native view, and N_M and N_S a medium native view. Any other code
     * returns null, and onCreate then skips the entry.
     */
    private View createAdView(CampaignItem campaignItem) {

        View adView = null;
        if (campaignItem.addId.equalsIgnoreCase("BANNER")) {
            adView = aHandler.getBannerView(mContext);
        } else if (campaignItem.addId.equalsIgnoreCase("N_L")) {
            adView = aHandler.getLargeNativeView(mContext);
        } else if (campaignItem.addId.equalsIgnoreCase("N_M")) {
            adView = aHandler.getMediumNativeView(mContext);
        } else if (campaignItem.addId.equalsIgnoreCase("N_S")) {
            adView = aHandler.getMediumNativeView(mContext);
        }

        return adView;
    }

    /**
     * Same mapping as createAdView, used for large ADS entries, except that N_S gives a banner
     * view instead of a medium native view.
     */
    private View createFloatingView(CampaignItem campaignItem) {

        System.out.println("0621 floating "+campaignItem.addId);

        View adView = null;
        if (campaignItem.addId.equalsIgnoreCase("BANNER")) {
            adView = aHandler.getBannerView(mContext);
        } else if (campaignItem.addId.equalsIgnoreCase("N_L")) {
            adView = aHandler.getLargeNativeView(mContext);
        } else if (campaignItem.addId.equalsIgnoreCase("N_M")) {
            adView = aHandler.getMediumNativeView(mContext);
        } else if (campaignItem.addId.equalsIgnoreCase("N_S")) {
            adView = aHandler.getBannerView(mContext);
        }

        return adView;
    }

    /**
     * Inflates the large image row and loads imageUrl sized to the screen width minus padding on
     * both sides, at the banner height. A tap on the image goes to LargeImageClickListener.
     */
    private View createLargeRow(CampaignItem campaignItem) {
        
        View adView = null;
        adView = inflater.inflate(R.layout.campaign_large_row, null);
        ImageView largeImageView = adView.findViewById(R.id.largeImageCampaign);

        // Example: with a 1080 pixel screen and a 48 pixel ad_one_padding, the image is resized to
        // 1080 - 48 - 48 = 984 pixels wide.
        if (campaignItem.imageUrl!=null && !campaignItem.imageUrl.equalsIgnoreCase(""))
            loadImage(campaignItem.imageUrl,
                    largeImageView,
                    screenWidth-getDimensionPixels(R.dimen.ad_one_padding)-getDimensionPixels(R.dimen.ad_one_padding),
                    getDimensionPixels(R.dimen.ad_one_banner_height));

        largeImageView.setOnClickListener(new LargeImageClickListener(this,campaignItem));
        return adView;
    }

    /**
     * Picasso resizes the downloaded bitmap to exactly width by height and shows a transparent
     * placeholder until it arrives.
     */
    private void loadImage(String url, ImageView image, int width, int height) {
        Picasso.get()
                .load(url)
                .resize(width,height)
                .placeholder(R.drawable.transparent)
                .into(image);
    }



    /**
     * A format of text builds a card with a header, a footer, a thumbnail and a styled button; any
     * other format builds a single tappable image.
     */
    private View createSmallRow(CampaignItem campaignItem) {
        View adView = null;

        if (campaignItem.format.equalsIgnoreCase("text")) {
            adView = inflater.inflate(R.layout.campaign_small_text_row,null);

            CardView root = adView.findViewById(R.id.smallRoot);
            // Color.parseColor throws IllegalArgumentException for strings it cannot read, so
            // every color field must hold a valid color string whenever it is non-empty.
            if (campaignItem.layoutBgColor!=null && !campaignItem.layoutBgColor.equalsIgnoreCase(""))
            root.setCardBackgroundColor(Color.parseColor(campaignItem.layoutBgColor));


            TextView headerView = adView.findViewById(R.id.header);
            TextView footerView = adView.findViewById(R.id.footer);
            ImageView thumbView = adView.findViewById(R.id.thumb);
            Button buttonView = adView.findViewById(R.id.btn_campaign);

            // Gives the button rounded corners of 8 pixels; if buttonColor is empty, the drawable
            // gets no fill color.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(8);


            // Null or empty text fields leave whatever the layout already shows.
            if (campaignItem.headerText!=null && !campaignItem.headerText.equalsIgnoreCase("")) {
                headerView.setText(campaignItem.headerText);
            }

            if (campaignItem.headerTextColor!=null && !campaignItem.headerTextColor.equalsIgnoreCase("")) {
                headerView.setTextColor(Color.parseColor(campaignItem.headerTextColor));
            }

            if (campaignItem.footerText!=null && !campaignItem.footerText.equalsIgnoreCase("")) {
                footerView.setText(campaignItem.footerText);
            }

            if (campaignItem.footerTextColor!=null && !campaignItem.footerTextColor.equalsIgnoreCase("")) {
                footerView.setTextColor(Color.parseColor(campaignItem.footerTextColor));
            }

            if (campaignItem.imageUrl!=null && !campaignItem.imageUrl.equalsIgnoreCase("")) {
                Picasso.get().load(campaignItem.imageUrl).into(thumbView);
            }

            if (campaignItem.buttonText!=null && !campaignItem.buttonText.equalsIgnoreCase("")) {
                buttonView.setText(campaignItem.buttonText);
            }

            if (campaignItem.buttonColor!=null && !campaignItem.buttonColor.equalsIgnoreCase("")) {
                gd.setColor(Color.parseColor(campaignItem.buttonColor));
            }

            // setBackground exists only from API 16, so on older releases the button keeps its
            // layout background.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                buttonView.setBackground(gd);
            }

            if (campaignItem.button_text_color!=null && !campaignItem.button_text_color.equalsIgnoreCase("")) {
                buttonView.setTextColor( Color.parseColor(campaignItem.button_text_color));
            }


            // The button and the card both route the same entry, so a tap on either has the same
            // effect.
            buttonView.setOnClickListener(new ButtonClickListener(this,campaignItem));
            root.setOnClickListener(new CardClickListener(this,campaignItem));

            return adView;

        }
        else {
            // Non-text small rows show only imageUrl, and the whole parent layout takes the tap.
            adView = inflater.inflate(R.layout.campaign_small_image_row,null);
            ImageView smallImage = adView.findViewById(R.id.iv_small_image);
            RelativeLayout smallImageParent = adView.findViewById(R.id.parentLayout);

            System.out.println("please print prio "+campaignItem.priority);


            if (campaignItem.imageUrl!=null && !campaignItem.imageUrl.equalsIgnoreCase("")) {
                Picasso.get().load(campaignItem.imageUrl).into(smallImage);
            }

            smallImageParent.setOnClickListener(new ImageRowClickListener(this,campaignItem));
        }

        return adView;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initToolbar and the findViewById calls that follow.
        setContentView(R.layout.campaign_all_activity);

        initToolbar();


        measureScreenWidth();
        aHandler  = AdsManager.getInstance();
        // mContext and the inflater are set before the row loop, since every row builder depends
        // on them.
        mContext = this;
        actions = new CampaignHelper(mContext);
        inflater = LayoutInflater.from(this);
        container = findViewById(R.id.campaignContainer);
        handler = CampaignManager.getInstance();

        readIntentExtras();


        // If CampaignManager has no item list, the container stays empty.
        if (handler.getAllItems()!=null) {
            campaigns = handler.getAllItems();

            for (CampaignItem x : campaigns) {
                System.out.println("147 prio all prio "+x.priority+" "+x.type+" "+x.addId);
            }


            for (int i = 0; i < campaigns.size(); i++) {
                View finalView = null;
                // isLarge and type together choose the builder; type must be non-null, because it
                // is compared before any other field.
                if (campaigns.get(i).isLarge) {


                    if (campaigns.get(i).type.equalsIgnoreCase("ADS"))
                        finalView = createFloatingView(campaigns.get(i));    // for ADS
                    else finalView = createLargeRow(campaigns.get(i));

                } else {


                    if (campaigns.get(i).type.equalsIgnoreCase("ADS"))
                        finalView = createAdView(campaigns.get(i));    // for ADS
                    else finalView = createSmallRow(campaigns.get(i)); // for non ads.
                }


                // A builder returns null for an unrecognised ad code, and such entries add nothing
                // to the container.
                if (finalView!=null && container!=null) {
                    container.addView(finalView);
                    // Margins apply only to URL and DEEPLINK rows. A row inflated with a null
                    // parent has no layout params, so addView gives it the container's default
                    // LinearLayout params; the cast therefore holds only after addView.
                    if (campaigns.get(i).type.equalsIgnoreCase("DEEPLINK") || campaigns.get(i).type.equalsIgnoreCase("URL")) {

                        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.campaign_padding);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) finalView.getLayoutParams();
                        params.setMargins(margin, margin, margin, margin); //substitute parameters for left, top, right, bottom

                    }
                }
            }
        }


    }
}
