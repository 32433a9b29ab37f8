package sdk.feedback.core.network.request;

/**
 * Called on the main thread with the parsed reply (null for an empty one) and the request's api.
 */
public interface RequestCallback {
    void onSuccess(Object response, Object extra, boolean fromCache);

    void onError(Exception exception, Object extra);
}
