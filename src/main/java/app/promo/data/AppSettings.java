/*
 * Holds app-wide state as public static fields that start with defaults and that any code may read
 * or replace. Ad on/off flags start false and most strings start empty. Other fields hold in-house
 * ad lists, a long run of numbered string settings with PromoItem lists between them, two store
 * developer page addresses, and lists of rate and launch entries. The purchase helpers each build
 * a fresh PurchaseManager from the given Context and return one of its flags, and hasAnyPurchase
 * ORs all five. Nothing here needs an instance or a set order of calls.
 */
package app.promo.data;

import android.content.Context;

import app.promo.model.PromoItem;
import app.inapp.PurchaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No constructor is declared, so Java supplies a public one, but every member is static and is
 * reached through the class.
 */
public class AppSettings {
    /**
     * All ad flags start false, so every ad type reads as disabled until something sets its flag
     * to true.
     */
    public static boolean adsEnabled = false;
    /**
     * Each ad type has its own flag beside adsEnabled, and this class never combines them, so
     * reading one type's flag alone ignores adsEnabled.
     */
    public static boolean bannerEnabled = false;
    public static boolean interstitialEnabled = false;
    public static boolean nativeEnabled = false;
    public static boolean rewardEnabled = false;
    /**
     * In-house ads of the master config by slot, each list in the order its ads are tried; the
     * launch and exit full page lists also stand alone.
     */
    public static Map<String, List<AdItem>> adProviders = new HashMap<>();
    /**
     * These start as empty lists rather than null, so a loop over them before any config is
     * applied runs zero times instead of throwing.
     */
    public static List<AdItem> launchFullAdProviders = new ArrayList<>();
    public static List<AdItem> exitFullAdProviders = new ArrayList<>();
    /**
     * Apart from appSetting71, the numbered string settings begin as empty strings, not null, so
     * isEmpty or equals can be called on them before any config fills them, with no null check.
     */
    public static String appSetting6 = "";
    public static String appSetting7 = "";
    public static String appSetting8 = "";
    public static String appSetting9 = "";
    public static String appSetting10 = "";
    public static String appSetting11 = "";
    /**
     * The PromoItem lists sit between the string settings and also start empty. Each starts as its
     * own ArrayList, so adding to one leaves the others unchanged unless a later assignment makes
     * two fields share a list.
     */
    public static List<PromoItem> appItemList12 = new ArrayList<>();
    public static String appSetting13 = "";
    public static String appSetting14 = "";
    public static String appSetting15 = "";
    public static String appSetting16 = "";
    public static String appSetting17 = "";
    public static String appSetting18 = "";
    public static String appSetting19 = "";
    public static String appSetting20 = "";
    public static String appSetting21 = "";
    public static String appSetting22 = "";
    public static String appSetting23 = "";
    public static String appSetting24 = "";
    public static String appSetting25 = "";
    public static List<PromoItem> appItemList26 = new ArrayList<>();
    public static String appSetting27 = "";
    public static String appSetting28 = "";
    public static String appSetting29 = "";
    public static String appSetting30 = "";
    public static String appSetting31 = "";
    public static String appSetting32 = "";
    public static String appSetting33 = "";
    public static String appSetting34 = "";
    public static String appSetting35 = "";
    public static String appSetting36 = "";
    public static String appSetting37 = "";
    public static String appSetting38 = "";
    public static String appSetting39 = "";
    public static List<PromoItem> appItemList40 = new ArrayList<>();
    public static String appSetting41 = "";
    public static String appSetting42 = "";
    public static String appSetting43 = "";
    public static String appSetting44 = "";
    public static String appSetting45 = "";
    public static String appSetting46 = "";
    public static String appSetting47 = "";
    public static String appSetting48 = "";
    public static String appSetting49 = "";
    public static String appSetting50 = "";
    public static String appSetting51 = "";
    public static String appSetting52 = "";
    public static String appSetting53 = "";
    public static List<PromoItem> appItemList54 = new ArrayList<>();
    public static String appSetting55 = "";
    public static String appSetting56 = "";
    public static String appSetting57 = "";
    public static String appSetting58 = "";
    public static String appSetting59 = "";
    public static String appSetting60 = "";
    public static String appSetting61 = "";
    public static String appSetting62 = "";
    public static String appSetting63 = "";
    public static String appSetting64 = "";
    public static String appSetting65 = "";
    public static String appSetting66 = "";
    public static String appSetting67 = "";
    public static List<PromoItem> appItemList68 = new ArrayList<>();
    public static String appSetting69 = "";
    public static String appSetting70 = "";
    /**
     * Unlike the numbered strings around it, this one starts as "3" rather than empty, so readers
     * see that value until it is replaced.
     */
    public static String appSetting71 = "3";
    public static String appSetting72 = "";
    public static String appSetting73 = "";
    public static String appSetting74 = "";
    public static String appSetting75 = "";
    public static String appSetting76 = "";
    public static String appSetting77 = "";
    public static String appSetting78 = "";
    public static String appSetting79 = "";
    public static String appSetting80 = "";
    public static String appSetting81 = "";
    public static List<PromoItem> appItemList82 = new ArrayList<>();
    public static String appSetting83 = "";
    public static String appSetting84 = "";
    public static String appSetting85 = "";
    public static String appSetting86 = "";
    public static String appSetting87 = "";
    public static String appSetting88 = "";
    public static String appSetting89 = "";
    public static String appSetting90 = "";
    public static String appSetting91 = "";
    public static String appSetting92 = "";
    public static String appSetting93 = "";
    public static String appSetting94 = "";
    public static String appSetting95 = "";
    public static List<PromoItem> appItemList96 = new ArrayList<>();
    public static String appSetting97 = "";
    public static String appSetting98 = "";
    public static String appSetting99 = "";
    public static String appSetting100 = "";
    public static String appSetting101 = "";
    public static String appSetting102 = "";
    public static String appSetting103 = "";
    public static String appSetting104 = "";
    public static String appSetting105 = "";
    public static String appSetting106 = "";
    public static String appSetting107 = "";
    public static String appSetting108 = "";
    public static String appSetting109 = "";
    public static String appSetting110 = "";
    public static String appSetting111 = "";
    public static List<PromoItem> appItemList112 = new ArrayList<>();
    public static String appSetting113 = "";
    public static String appSetting114 = "";
    public static String appSetting115 = "";
    public static String appSetting116 = "";
    public static String appSetting117 = "";
    public static String appSetting118 = "";
    public static String appSetting119 = "";
    public static String appSetting120 = "";
    public static String appSetting121 = "";
    public static String appSetting122 = "";
    public static String appSetting123 = "";
    public static String appSetting124 = "";
    public static String appSetting125 = "";
    public static List<PromoItem> appItemList126 = new ArrayList<>();
    public static String appSetting127 = "";
    public static String appSetting128 = "";
    public static String appSetting129 = "";
    public static String appSetting130 = "";
    public static String appSetting131 = "";
    public static String appSetting132 = "";
    public static String appSetting133 = "";
    public static String appSetting134 = "";
    public static String appSetting135 = "";
    public static String appSetting136 = "";
    public static String appSetting137 = "";
    public static String appSetting138 = "";
    public static String appSetting139 = "";
    public static String appSetting140 = "";
    public static String appSetting141 = "";
    public static String appSetting142 = "";
    public static String appSetting143 = "";
    public static String appSetting144 = "";
    public static String appSetting145 = "";
    public static String appSetting146 = "";
    public static String appSetting147 = "";
    public static String appSetting148 = "";
    public static String appSetting149 = "";
    /**
     * Starts as a store developer page address instead of empty. developerStoreUrlAlt starts with
     * the same address, and the two can be changed separately.
     */
    public static String developerStoreUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    public static String appSetting151 = "";
    public static String appSetting152 = "";
    public static String appSetting153 = "";
    public static String appSetting154 = "";
    public static String appSetting155 = "";
    public static String appSetting156 = "";
    public static String appSetting157 = "";
    public static String appSetting158 = "";
    public static String appSetting159 = "";
    public static String appSetting160 = "";
    public static String appSetting161 = "";
    public static String appSetting162 = "";
    public static String appSetting163 = "";
    public static String appSetting164 = "";
    public static String appSetting165 = "";
    public static String appSetting166 = "";
    public static String appSetting167 = "";
    public static String appSetting168 = "";
    public static String appSetting169 = "";
    public static String appSetting170 = "";
    public static String appSetting171 = "";
    public static String appSetting172 = "";
    public static String appSetting173 = "";
    public static String appSetting174 = "";
    public static String appSetting175 = "";
    public static String appSetting176 = "";
    public static String appSetting177 = "";
    public static String appSetting178 = "";
    public static String appSetting179 = "";
    public static String appSetting180 = "";
    public static String appSetting181 = "";
    public static String appSetting182 = "";
    public static String appSetting183 = "";
    public static String appSetting184 = "";
    public static String appSetting185 = "";
    public static String appSetting186 = "";
    public static String appSetting187 = "";
    public static String appSetting188 = "";
    public static String appSetting189 = "";
    public static String appSetting190 = "";
    public static String appSetting191 = "";
    public static String appSetting192 = "";
    public static String appSetting193 = "";
    public static String appSetting194 = "";
    public static String appSetting195 = "";
    public static String appSetting196 = "";
    public static String appSetting197 = "";
    public static String appSetting198 = "";
    public static String appSetting199 = "";
    public static String appSetting200 = "";
    /**
     * A separate field holding the same starting address, so reassigning developerStoreUrl leaves
     * this one as it was.
     */
    public static String developerStoreUrlAlt = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    public static String appSetting202 = "";
    public static String appSetting203 = "";
    public static String appSetting204 = "";
    public static String appSetting205 = "";
    public static String appSetting206 = "";
    public static String appSetting207 = "";
    public static String appSetting208 = "";
    public static String appSetting209 = "";
    public static String appSetting210 = "";
    public static String appSetting211 = "";
    public static String appSetting212 = "";
    public static String appSetting213 = "";
    public static String appSetting214 = "";
    public static String appSetting215 = "";
    public static String appSetting216 = "";
    public static String appSetting217 = "";
    public static String appSetting218 = "";
    public static String appSetting219 = "";
    public static String appSetting220 = "";
    public static String appSetting221 = "";
    public static String appSetting222 = "";
    public static String appSetting223 = "";
    public static String appSetting224 = "";
    public static String appSetting225 = "";
    public static String appSetting226 = "";
    public static String appSetting227 = "";
    public static String appSetting228 = "";
    public static String appSetting229 = "";
    public static String appSetting230 = "";
    public static String appSetting231 = "";
    public static String appSetting232 = "";
    /**
     * Declared as ArrayList rather than List, as launchConfigList is below, so any replacement
     * list must itself be an ArrayList or a subclass of it.
     */
    public static ArrayList<RateConfig> rateConfigList = new ArrayList<>();
    public static String appSetting234 = "";
    public static String appSetting235 = "";
    public static String appSetting236 = "";
    public static String appSetting237 = "";
    /**
     * Starts empty and holds LaunchRates entries, whose values stay as raw strings.
     */
    public static ArrayList<LaunchRates> launchConfigList = new ArrayList<>();
    public static String appSetting239 = "";
    public static String appSetting240 = "";
    public static String appSetting241 = "";
    public static String appSetting242 = "";
    public static String appSetting243 = "";
    public static String appSetting244 = "";
    public static String appSetting245 = "";
    public static String appSetting246 = "";
    public static String appSetting247 = "";
    public static String appSetting248 = "";

    /**
     * Builds a new PurchaseManager on every call and returns its monthly flag. Nothing is cached
     * here, so the answer is whatever that manager reports at call time.
     */
    public static boolean hasPackThree(Context context) {
        PurchaseManager pm = new PurchaseManager(context);
        return pm.isMonthly();
    }

    /**
     * Returns the half-year flag, read from a fresh PurchaseManager in the same way as
     * hasPackThree.
     */
    public static boolean hasPackFour(Context context) {
        PurchaseManager pm = new PurchaseManager(context);
        return pm.isHalfYear();
    }

    /**
     * Returns the weekly flag, from a new PurchaseManager on each call.
     */
    public static boolean hasPackTwo(Context context) {
        PurchaseManager pm = new PurchaseManager(context);
        return pm.isWeekly();
    }

    /**
     * Pack numbers don't follow the order of the helpers here: one is premium, two weekly, three
     * monthly, four half-year and five yearly.
     */
    public static boolean hasPackOne(Context context) {
        PurchaseManager pm = new PurchaseManager(context);
        return pm.isPremium();
    }

    /**
     * Returns the yearly flag, from a new PurchaseManager on each call.
     */
    public static boolean hasPackFive(Context context) {
        PurchaseManager pm = new PurchaseManager(context);
        return pm.isYearly();
    }

    /**
     * True when any of the five flags is set. It uses one PurchaseManager for all five checks
     * instead of calling the pack helpers, which would build five managers.
     */
    public static boolean hasAnyPurchase(Context context) {
        PurchaseManager pm = new PurchaseManager(context);
        // The || chain stops at the first true flag, checking monthly, half-year, weekly, premium
        // and then yearly. For example, a weekly-only user gets true after three checks, and
        // isPremium and isYearly are never called.
        return (pm.isMonthly() || pm.isHalfYear() || pm.isWeekly() || pm.isPremium() || pm.isYearly());
    }

}
