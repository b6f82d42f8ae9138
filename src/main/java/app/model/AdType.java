package app.model;

/**
 * Source of an ad, reported with every failure.
 */
public enum AdType {
    ADS_INHOUSE,
    FULL_ADS_INHOUSE
}
