package app.config.values;

/**
 * Values the master config may override ("swipe_interval"); the defaults hold until it arrives.
 */
public class ConfigValues {
    /** Every n-th launch the main screen returns to its first page. */
    public static String swipeInterval = "3";
}
