package app.promo.data;

/**
 * The master config's "cp" object; the app reads none of its fields.
 */
public class CrossPromoInfo {
}
