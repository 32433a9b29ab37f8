package sdk.feedback.core.network.task;

import android.content.Context;

import com.lanreza.feedbacksdk.FeedbackManager;
import com.lanreza.feedbacksdk.logic.model.KeyResponse;

import sdk.feedback.core.network.request.RequestCallback;
import sdk.feedback.core.network.request.RequestConfig;

import java.util.TreeMap;

/**
 * The request for the Freshchat key of this app.
 */
public final class KeyRequest {
    public static final String API = "pay/get_key";

    private KeyRequest() {
    }

    public static RequestTask create(Context context, RequestCallback callback) {
        RequestConfig<KeyResponse> config = new RequestConfig<>();
        // The host's base URL setting replaces this one when present.
        config.baseUrl = "https://service.example/api/pay/";
        config.path = API;
        config.method = "POST";
        config.callback = callback;
        config.debug = FeedbackManager.debugMode;
        config.params = new TreeMap<>();
        return new RequestTask(context, config, API);
    }
}
