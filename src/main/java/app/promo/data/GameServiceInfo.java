package app.promo.data;

/**
 * The master config's "gameservice" object; the app reads none of its fields.
 */
public class GameServiceInfo {
}
