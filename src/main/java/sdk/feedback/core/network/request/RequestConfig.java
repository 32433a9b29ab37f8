package sdk.feedback.core.network.request;

import java.util.Map;

/**
 * One request to the feedback server; T is the type of its reply.
 */
public final class RequestConfig<T> {
    public String baseUrl;
    public String path;
    public String method;
    public RequestCallback callback;
    /** Logs the address and the reply. */
    public boolean debug;
    public Map<String, String> params;
}
