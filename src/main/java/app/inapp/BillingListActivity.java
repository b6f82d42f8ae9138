/*
 * Shows the purchase tiers (free, pro, weekly, monthly, half-year, yearly) built from the products
 * in ProductRepository, and sends a tap on a paid tier to BillingDetailActivity. onCreate binds
 * each tier's card, background and button views and wires them all to one shared click listener.
 * It then highlights exactly one card based on the AppSettings flags and fills in each card that
 * has a product of matching type. InventoryQueryListener and PurchaseFinishedListener set those
 * flags after billing results, so the highlight shows what they last stored. The type strings
 * tested in the list loop are the same names the click listener passes to BillingDetailActivity as
 * EXTRA_TYPE.
 */
package app.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ids.ColorIds;
import app.res.ids.DrawableIds;
import app.res.ids.IdResources;
import app.res.ids.LayoutIds;
import app.promo.data.AppSettings;
import app.promo.data.ProductItem;
import app.promo.data.ProductRepository;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The whole screen is built in onCreate; besides the product list, the only state is the
 * clickListener field that every card and button shares.
 */
public class BillingListActivity extends Activity {
    /**
     * Product list read from the repository when the screen is created; nothing here reloads it,
     * so the cards show the products as they were at that moment.
     */
    ArrayList<ProductItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(LayoutIds.billing_list_layout);

        // A product's type string decides which card it fills; the billing listeners read the same
        // list to map skus to tiers.
        items = ProductRepository.getInstance().getProducts();

        // Each tier has an outer FrameLayout card, whose visibility and clicks are handled here,
        // and an inner RelativeLayout whose background marks which tier is highlighted.
        FrameLayout parentFree = (FrameLayout) this.findViewById(IdResources.parentFree);
        FrameLayout parentPro = (FrameLayout) this.findViewById(IdResources.parentPro);
        FrameLayout parentWeekly = (FrameLayout) this.findViewById(IdResources.parentweekly);
        FrameLayout parentMonthly = (FrameLayout) this.findViewById(IdResources.parentMonthly);
        FrameLayout parentHalfYear = (FrameLayout) this.findViewById(IdResources.parentHalfYear);
        FrameLayout parentYearly = (FrameLayout) this.findViewById(IdResources.parentYearly);

        RelativeLayout rlFree = this.findViewById(IdResources.rl_parentFree);
        RelativeLayout rlPro = this.findViewById(IdResources.rl_parentPro);
        RelativeLayout rlParentweekly = this.findViewById(IdResources.rl_parentweekly);
        RelativeLayout rlParentMonthly = this.findViewById(IdResources.rl_parentMonthly);
        RelativeLayout rlParentHalfYear = this.findViewById(IdResources.rl_parentHalfYear);
        RelativeLayout rlParentYearly = this.findViewById(IdResources.rl_parentYearly);

        // The free tier has no button; its card still gets the listener, but clickListener ignores
        // it.
        Button btn_pro = this.findViewById(IdResources.btn_pro);
        Button btn_weekly = this.findViewById(IdResources.btn_weekly);
        Button btn_monthly = this.findViewById(IdResources.btn_monthly);
        Button btn_yearly = this.findViewById(IdResources.btn_yearly);
        Button btn_halfyearly = this.findViewById(IdResources.btn_halfyearly);
        btn_pro.setOnClickListener(clickListener);
        btn_weekly.setOnClickListener(clickListener);
        btn_monthly.setOnClickListener(clickListener);
        btn_yearly.setOnClickListener(clickListener);
        btn_halfyearly.setOnClickListener(clickListener);
        parentFree.setOnClickListener(clickListener);
        parentWeekly.setOnClickListener(clickListener);
        parentMonthly.setOnClickListener(clickListener);
        parentPro.setOnClickListener(clickListener);
        parentHalfYear.setOnClickListener(clickListener);
        parentYearly.setOnClickListener(clickListener);

        // Flags are tested in a fixed order, and the first one set wins: pro (adsEnabled), yearly
        // (rewardEnabled), half-year (nativeEnabled), monthly (bannerEnabled), weekly
        // (interstitialEnabled). That tier's card gets the corner_color drawable. Cards after it
        // in this order get color_disable, and cards before it keep the layout's background.
        // Example: with only bannerEnabled true, weekly and free are painted disabled, monthly is
        // highlighted, and pro, yearly and half-year are untouched.
        if (AppSettings.adsEnabled) {
            rlParentweekly.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlParentMonthly.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlParentHalfYear.setBackgroundColor(getResources().getColor(ColorIds.color_disable));

            rlParentYearly.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlFree.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlPro.setBackgroundResource(DrawableIds.corner_color);

        } else if (AppSettings.rewardEnabled) {
            rlParentweekly.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlParentMonthly.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlParentHalfYear.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlFree.setBackgroundColor(getResources().getColor(ColorIds.color_disable));

            rlParentYearly.setBackgroundResource(DrawableIds.corner_color);
        } else if (AppSettings.nativeEnabled) {
            rlParentweekly.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlParentMonthly.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlFree.setBackgroundColor(getResources().getColor(ColorIds.color_disable));

            rlParentHalfYear.setBackgroundResource(DrawableIds.corner_color);
        } else if (AppSettings.bannerEnabled) {
            rlParentweekly.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
            rlFree.setBackgroundColor(getResources().getColor(ColorIds.color_disable));

            rlParentMonthly.setBackgroundResource(DrawableIds.corner_color);
        } else if (AppSettings.interstitialEnabled) {
            rlParentweekly.setBackgroundResource(DrawableIds.corner_color);
            rlFree.setBackgroundColor(getResources().getColor(ColorIds.color_disable));
        } else {

            // With no tier flag set, the free card is highlighted and no card is painted disabled.
            rlFree.setBackgroundResource(DrawableIds.corner_color);

        }
        // A card is filled only for a product whose type matches one of the six names, ignoring
        // case; other types are skipped. A card with no matching product is left as the layout
        // defines it. If two products share a type, the later one overwrites the same views.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type.equalsIgnoreCase("pro")) {
                parentPro.setVisibility(View.VISIBLE);
                ImageView proImage = (ImageView) findViewById(IdResources.iv_pro);
                TextView tv_proTitle = (TextView) findViewById(IdResources.tv_pro_title);
                TextView tv_proSubTitle = (TextView) findViewById(IdResources.tv_pro_subtitle);
                TextView tv_proPrice = (TextView) findViewById(IdResources.tv_price_pro);
                ImageView ivOfferPro = (ImageView) findViewById(IdResources.iv_offer_pro);

                // Picasso loads the image asynchronously, so the picture can appear after the
                // screen is already shown.
                Picasso.get().load(items.get(i).imageUrl).into(proImage);
                tv_proTitle.setText(items.get(i).title);
                tv_proSubTitle.setText(items.get(i).subtitle);
                // priceHtml is parsed as HTML, so formatting markup in the price text is rendered
                // instead of shown as raw text.
                tv_proPrice.setText(Html.fromHtml(items.get(i).priceHtml));
                // The offer badge is shown whenever hasOffer is set. An image is loaded into it
                // only if offerImageUrl is neither null nor empty; otherwise the badge keeps
                // whatever image the layout gives it.
                if (items.get(i).hasOffer) {
                    ivOfferPro.setVisibility(View.VISIBLE);
                    if (items.get(i).offerImageUrl != null && !items.get(i).offerImageUrl.equalsIgnoreCase("")) {
                        Picasso.get().load(items.get(i).offerImageUrl).into(ivOfferPro);
                    }
                }
            } else if (items.get(i).type.equalsIgnoreCase("weekly")) {
                // Same steps as the pro card, applied to the weekly card's views.
                parentWeekly.setVisibility(View.VISIBLE);
                ImageView weeklyImage = (ImageView) findViewById(IdResources.iv_weekly);
                TextView tvWeeklyTitle = (TextView) findViewById(IdResources.tv_weekly_title);
                TextView tvWeeklySubTitle = (TextView) findViewById(IdResources.tv_weekly_subtitle);
                TextView tvWeeklyPrice = (TextView) findViewById(IdResources.tv_weekly_price);
                ImageView ivWeeklyOffer = (ImageView) findViewById(IdResources.iv_offer_weekly);

                Picasso.get().load(items.get(i).imageUrl).into(weeklyImage);
                tvWeeklyTitle.setText(items.get(i).title);
                tvWeeklySubTitle.setText(items.get(i).subtitle);
                tvWeeklyPrice.setText(Html.fromHtml(items.get(i).priceHtml));
                if (items.get(i).hasOffer) {
                    ivWeeklyOffer.setVisibility(View.VISIBLE);
                    if (items.get(i).offerImageUrl != null && !items.get(i).offerImageUrl.equalsIgnoreCase("")) {
                        Picasso.get().load(items.get(i).offerImageUrl).into(ivWeeklyOffer);
                    }
                }

            } else if (items.get(i).type.equalsIgnoreCase("monthly")) {
                parentMonthly.setVisibility(View.VISIBLE);
                ImageView monthlyImage = (ImageView) findViewById(IdResources.iv_monthly);
                TextView tvMonthlyTitle = (TextView) findViewById(IdResources.tv_monthly_title);
                TextView tvMonthlySubTitle = (TextView) findViewById(IdResources.tv_monthly_subTitle);
                TextView tvMonthlyPrice = (TextView) findViewById(IdResources.tv_monthly_price);
                ImageView ivMonthlyOffer = (ImageView) findViewById(IdResources.iv_offer_monthly);

                Picasso.get().load(items.get(i).imageUrl).into(monthlyImage);
                tvMonthlyTitle.setText(items.get(i).title);
                tvMonthlySubTitle.setText(items.get(i).subtitle);
                tvMonthlyPrice.setText(Html.fromHtml(items.get(i).priceHtml));
                if (items.get(i).hasOffer) {
                    ivMonthlyOffer.setVisibility(View.VISIBLE);
                    if (items.get(i).offerImageUrl != null && !items.get(i).offerImageUrl.equalsIgnoreCase("")) {
                        Picasso.get().load(items.get(i).offerImageUrl).into(ivMonthlyOffer);
                    }
                }
            } else if (items.get(i).type.equalsIgnoreCase("halfYear")) {
                parentHalfYear.setVisibility(View.VISIBLE);
                ImageView halfYearImage = (ImageView) findViewById(IdResources.iv_halfYear);
                TextView tvHalfYearTitle = (TextView) findViewById(IdResources.tv_halfYear_title);
                TextView tvHalfYearSubTitle = (TextView) findViewById(IdResources.tv_halfYear_subTitle);
                TextView tvHalfYearPrice = (TextView) findViewById(IdResources.tv_halfYear_price);
                ImageView ivHalfYearOffer = (ImageView) findViewById(IdResources.iv_offer_halfYear);

                Picasso.get().load(items.get(i).imageUrl).into(halfYearImage);
                tvHalfYearTitle.setText(items.get(i).title);
                tvHalfYearSubTitle.setText(items.get(i).subtitle);
                tvHalfYearPrice.setText(Html.fromHtml(items.get(i).priceHtml));
                if (items.get(i).hasOffer) {
                    ivHalfYearOffer.setVisibility(View.VISIBLE);
                    if (items.get(i).offerImageUrl != null && !items.get(i).offerImageUrl.equalsIgnoreCase("")) {
                        Picasso.get().load(items.get(i).offerImageUrl).into(ivHalfYearOffer);
                    }
                }
            } else if (items.get(i).type.equalsIgnoreCase("yearly")) {
                parentYearly.setVisibility(View.VISIBLE);
                ImageView yearImage = (ImageView) findViewById(IdResources.iv_Year);
                TextView tvYearTitle = (TextView) findViewById(IdResources.tv_Year_title);
                TextView tvYearSubTitle = (TextView) findViewById(IdResources.tv_Year_subTitle);
                TextView tvYearPrice = (TextView) findViewById(IdResources.tv_Year_price);
                Picasso.get().load(items.get(i).imageUrl).into(yearImage);
                tvYearTitle.setText(items.get(i).title);
                tvYearSubTitle.setText(items.get(i).subtitle);
                tvYearPrice.setText(Html.fromHtml(items.get(i).priceHtml));
                // Unlike the other tiers, the yearly offer view is looked up after the texts are
                // set; the result is the same.
                ImageView ivYearOffer = (ImageView) findViewById(IdResources.iv_offer_Year);
                if (items.get(i).hasOffer) {
                    ivYearOffer.setVisibility(View.VISIBLE);
                    if (items.get(i).offerImageUrl != null && !items.get(i).offerImageUrl.equalsIgnoreCase("")) {
                        Picasso.get().load(items.get(i).offerImageUrl).into(ivYearOffer);
                    }
                }
            } else if (items.get(i).type.equalsIgnoreCase("free")) {
                // The free card has no offer badge, so hasOffer and offerImageUrl are ignored for
                // free products.
                parentFree.setVisibility(View.VISIBLE);
                ImageView tvFreeImage = (ImageView) findViewById(IdResources.iv_free);
                TextView tvFreeTitle = (TextView) findViewById(IdResources.tv_free_title);
                TextView tvFreeSubTitle = (TextView) findViewById(IdResources.tv_free_subtitle);
                TextView tvFreePrice = (TextView) findViewById(IdResources.tv_price_free);

                Picasso.get().load(items.get(i).imageUrl).into(tvFreeImage);
                tvFreeTitle.setText(items.get(i).title);
                tvFreeSubTitle.setText(items.get(i).subtitle);
                tvFreePrice.setText(Html.fromHtml(items.get(i).priceHtml));
            }
        }

    }

    /**
     * A paid tier's card or button opens BillingDetailActivity for that tier; the free card has
     * nothing to buy, so a tap on it does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String type;
            // A tier's card and its button map to the same type string, which must match the names
            // tested in onCreate's loop. Using the ids as case labels requires the IdResources
            // fields to be compile-time constants.
            switch (view.getId()) {
                case IdResources.parentPro:
                case IdResources.btn_pro:
                    type = "pro";
                    break;
                case IdResources.parentweekly:
                case IdResources.btn_weekly:
                    type = "weekly";
                    break;
                case IdResources.parentMonthly:
                case IdResources.btn_monthly:
                    type = "monthly";
                    break;
                case IdResources.parentHalfYear:
                case IdResources.btn_halfyearly:
                    type = "halfYear";
                    break;
                case IdResources.parentYearly:
                case IdResources.btn_yearly:
                    type = "yearly";
                    break;
                // Returning here means type is assigned on every path that reaches the Intent,
                // which Java's definite-assignment rule requires.
                default:
                    return;
            }
            // Only the type string goes into the Intent. Because finish is not called, this screen
            // stays on the back stack beneath the detail screen.
            startActivity(new Intent(BillingListActivity.this, BillingDetailActivity.class)
                    .putExtra(BillingDetailActivity.EXTRA_TYPE, type));
        }
    };
}
