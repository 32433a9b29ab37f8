package sdk.feedback.core.network.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request off the main thread through the pay SDK's HTTP helper, so the host's base URL
 * setting applies, and hands the parsed reply to the callback on the main thread.
 */
public final class RequestTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, Class<?>> RESPONSE_TYPES = new HashMap<>();

    static {
        RESPONSE_TYPES.put("pay/get_service_code", ServiceCodeResponse.class);
        RESPONSE_TYPES.put(KeyRequest.API, KeyResponse.class);
    }

    private final Context context;
    private final RequestConfig<?> config;
    private final String api;

    public RequestTask(Context context, RequestConfig<?> config, String api) {
        this.context = context;
        this.config = config;
        this.api = api;
    }

    public void execute() {
        Handler main = new Handler(context.getMainLooper());
        EXECUTOR.execute(() -> {
            Object response = null;
            Exception error = null;
            try {
                String url = HttpRequest.url(config.baseUrl, config.path);
                String body = HttpRequest.send(url, config.method, config.params);
                if (config.debug) {
                    LogUtils.log(FeedbackManager.logger, config.method + " " + url + " " + config.params + " -> " + body);
                }
                response = TextUtils.isEmpty(body) ? null : JsonUtils.GSON.fromJson(body, RESPONSE_TYPES.get(api));
            } catch (Exception e) {
                error = e;
            }
            final Object reply = response;
            final Exception failure = error;
            main.post(() -> deliver(reply, failure));
        });
    }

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
