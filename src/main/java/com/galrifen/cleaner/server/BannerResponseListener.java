/*
 * Callback contract for the outcome of a banner request, carrying the caller's request code back.
 */
package com.galrifen.cleaner.server;

public interface BannerResponseListener {

    public void onResponse(Object response,int requestCode,boolean response2);
    public void onError(String error, int requestCode);
}
