/*
 * Holds the intent extra key and the two flow values that TransLaunchFullAdsActivity compares
 * case-insensitively. getInstance hands out one lazily created instance, built under a class lock.
 */
package com.galrifen.cleaner.engine;

public class FullAdsConfig {

    private static FullAdsConfig INSTANCE;
    public final String fullAdsTypeKey, launchType, exitType;

    public FullAdsConfig(){
        fullAdsTypeKey = "full_ads_type";
        launchType = "Launch";
        exitType = "Exit";
    }

    public static FullAdsConfig getInstance(){
        if (INSTANCE == null) {
            synchronized (FullAdsConfig.class){
                if (INSTANCE == null){
                    INSTANCE = new FullAdsConfig();
                }
            }
        }
        return INSTANCE;
    }
}
