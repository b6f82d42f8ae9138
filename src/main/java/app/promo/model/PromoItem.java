package app.promo.model;

/**
 * Entry of the promo lists in AppSettings; the app reads none of its fields.
 */
public class PromoItem {
}
