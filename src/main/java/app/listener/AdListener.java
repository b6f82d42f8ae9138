package app.listener;

import android.view.View;

import app.model.AdType;

/**
 * Result of one banner or native ad load.
 */
public interface AdListener {
    void onAdLoaded(View view);

    void onFailed(AdType adProvider, String failedMsg);
}
