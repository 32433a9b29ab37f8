package sdk.pay.core.http;

/**
 * Receives the reply of a pay-server request, on the main thread.
 */
public interface ResponseListener {
    /**
     * @param response the reply parsed into the response class of the request's api, or null for
     *                 an empty reply
     */
    void onResponseSuccess(Object response, Object extra, boolean fromCache);

    void onResponseFailure(Exception e, Object extra);
}
