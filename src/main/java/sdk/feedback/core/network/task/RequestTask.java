/*
 * Each api name picks both the class the reply is parsed into and the extra handed to the
 * callback. execute builds the address with HttpRequest.url, queues the send, and gets the outcome
 * back on the main thread. There it logs the outcome when debug is set, then passes it to the
 * callback.
 */
package sdk.feedback.core.network.task;

import android.content.Context;

import com.lanreza.feedbacksdk.FeedbackManager;
import com.lanreza.feedbacksdk.logic.model.KeyResponse;
import com.lanreza.feedbacksdk.logic.model.ServiceCodeResponse;

import sdk.feedback.core.network.request.RequestCallback;
import sdk.feedback.core.network.request.RequestConfig;
import sdk.feedback.core.util.JsonUtils;
import sdk.feedback.core.util.LogUtils;
import sdk.pay.core.payment.net.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request through the pay SDK's HTTP helper, so the host's base URL setting applies, and
 * hands the parsed reply to the callback on the main thread.
 */
public final class RequestTask {
    /**
     * An api missing from this map gets a null type, so its reply reaches the callback as the raw
     * body text.
     */
    private static final Map<String, Class<?>> RESPONSE_TYPES = new HashMap<>();

    static {
        RESPONSE_TYPES.put("pay/get_service_code", ServiceCodeResponse.class);
        RESPONSE_TYPES.put(KeyRequest.API, KeyResponse.class);
    }

    private final RequestConfig<?> config;
    private final String api;

    public RequestTask(Context context, RequestConfig<?> config, String api) {
        this.config = config;
        this.api = api;
    }

    public void execute() {
        String url = HttpRequest.url(config.baseUrl, config.path);
        // enqueue posts this lambda to the main thread, so the log and the callback both run
        // there.
        HttpRequest.enqueue(url, config.method, config.params, RESPONSE_TYPES.get(api), (reply, failure) -> {
            if (config.debug) {
                LogUtils.log(FeedbackManager.logger, config.method + " " + url + " " + config.params + " -> "
                        + (failure != null ? failure : JsonUtils.toJson(reply)));
            }
            deliver(reply, failure);
        });
    }

    /**
     * A failure is reported even if a reply was parsed, and onSuccess always gets fromCache false.
     * With no callback set, the outcome is dropped.
     */
    private void deliver(Object reply, Exception failure) {
        RequestCallback callback = config.callback;
        if (callback == null) {
            return;
        }
        if (failure != null) {
            callback.onError(failure, api);
        } else {
            callback.onSuccess(reply, api, false);
        }
    }
}
