package sdk.pay.core.http;

import java.util.Map;

/**
 * One pay-server request: the parameters go to baseUrl + path.
 */
public class RequestParams<T> {
    public String baseUrl;
    public String path;
    public ResponseListener listener;
    public Map<String, String> paramMap;
    public boolean isTest;
}
