package com.squareup.picasso;

/**
 * Empties Picasso's memory cache. It sits in Picasso's package because the cache field is
 * package-private there.
 */
public class ClearCache {

    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
