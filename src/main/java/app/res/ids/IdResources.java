/*
 * Copies the R.id values the billing screen looks up into constants of the same names, with one
 * group of views per tier. The tiers follow ProductRepository's order: free, pro, weekly, monthly,
 * half-year and yearly. Each tier has a parent view and an rl_ view, and every tier has an image,
 * a title, a subtitle and a price line. Only the five paid tiers add a buy button and an offer
 * image.
 */
package app.res.ids;

import com.galrifen.cleaner.R;

/**
 * R.id constants under the names the billing screen uses.
 */
public final class IdResources {
    /**
     * Parent views, one per tier. Each name is spelled exactly as its R.id entry, as in
     * parentweekly.
     */
    public static final int parentFree = R.id.parentFree;
    public static final int parentPro = R.id.parentPro;
    public static final int parentweekly = R.id.parentweekly;
    public static final int parentMonthly = R.id.parentMonthly;
    public static final int parentHalfYear = R.id.parentHalfYear;
    public static final int parentYearly = R.id.parentYearly;
    public static final int rl_parentFree = R.id.rl_parentFree;
    public static final int rl_parentPro = R.id.rl_parentPro;
    public static final int rl_parentweekly = R.id.rl_parentweekly;
    public static final int rl_parentMonthly = R.id.rl_parentMonthly;
    public static final int rl_parentHalfYear = R.id.rl_parentHalfYear;
    public static final int rl_parentYearly = R.id.rl_parentYearly;
    /**
     * Buy buttons exist only for the five paid tiers. In this group btn_yearly comes before
     * btn_halfyearly, unlike the other groups.
     */
    public static final int btn_pro = R.id.btn_pro;
    public static final int btn_weekly = R.id.btn_weekly;
    public static final int btn_monthly = R.id.btn_monthly;
    public static final int btn_yearly = R.id.btn_yearly;
    public static final int btn_halfyearly = R.id.btn_halfyearly;
    /**
     * Each paid tier's group ends in an iv_offer_ view, which holds that tier's offer badge.
     */
    public static final int iv_pro = R.id.iv_pro;
    public static final int tv_pro_title = R.id.tv_pro_title;
    public static final int tv_pro_subtitle = R.id.tv_pro_subtitle;
    public static final int tv_price_pro = R.id.tv_price_pro;
    public static final int iv_offer_pro = R.id.iv_offer_pro;
    public static final int iv_weekly = R.id.iv_weekly;
    public static final int tv_weekly_title = R.id.tv_weekly_title;
    public static final int tv_weekly_subtitle = R.id.tv_weekly_subtitle;
    public static final int tv_weekly_price = R.id.tv_weekly_price;
    public static final int iv_offer_weekly = R.id.iv_offer_weekly;
    public static final int iv_monthly = R.id.iv_monthly;
    public static final int tv_monthly_title = R.id.tv_monthly_title;
    public static final int tv_monthly_subTitle = R.id.tv_monthly_subTitle;
    public static final int tv_monthly_price = R.id.tv_monthly_price;
    public static final int iv_offer_monthly = R.id.iv_offer_monthly;
    public static final int iv_halfYear = R.id.iv_halfYear;
    public static final int tv_halfYear_title = R.id.tv_halfYear_title;
    public static final int tv_halfYear_subTitle = R.id.tv_halfYear_subTitle;
    public static final int tv_halfYear_price = R.id.tv_halfYear_price;
    public static final int iv_offer_halfYear = R.id.iv_offer_halfYear;
    public static final int iv_Year = R.id.iv_Year;
    public static final int tv_Year_title = R.id.tv_Year_title;
    public static final int tv_Year_subTitle = R.id.tv_Year_subTitle;
    public static final int tv_Year_price = R.id.tv_Year_price;
    public static final int iv_offer_Year = R.id.iv_offer_Year;
    /**
     * The free tier has no offer image and no button, only an image, a title, a subtitle and a
     * price.
     */
    public static final int iv_free = R.id.iv_free;
    public static final int tv_free_title = R.id.tv_free_title;
    public static final int tv_free_subtitle = R.id.tv_free_subtitle;
    public static final int tv_price_free = R.id.tv_price_free;
}
