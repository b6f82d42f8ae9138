package app.response;

/**
 * Reply of one engine server request; type is the request type it was sent with.
 */
public interface AdResponseListener {
    void onSuccess(Object response, int type, boolean isCache);

    void onError(String error, int type);
}
