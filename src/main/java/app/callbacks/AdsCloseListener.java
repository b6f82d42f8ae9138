package app.callbacks;

import app.listener.AdCallback;

/**
 * Completion of the exit full ad flow.
 */
public interface AdsCloseListener extends AdCallback {
}
