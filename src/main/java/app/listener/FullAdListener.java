package app.listener;

import app.model.AdType;

/**
 * Result of one full page ad: loaded (or shown), failed, and closed by the user.
 */
public interface FullAdListener {
    void onLoaded();

    void onFailed(AdType adProvider, String failedMsg);

    void onClosed();
}
