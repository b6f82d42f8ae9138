package app.listener;

/**
 * Told once an ad flow is over, whether an ad was shown or not.
 */
public interface AdCallback {
    void onComplete();
}
