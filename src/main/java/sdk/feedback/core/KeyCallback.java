package sdk.feedback.core;

import com.lanreza.feedbacksdk.FeedbackManager;
import com.lanreza.feedbacksdk.logic.model.KeyResponse;

import sdk.feedback.core.network.request.RequestCallback;
import sdk.feedback.core.util.LogUtils;

/**
 * 获取key回调: a complete key is cached and starts Freshchat.
 */
public class KeyCallback implements RequestCallback {

    @Override
    public void onSuccess(Object response, Object extra, boolean fromCache) {
        useKey(response);
    }

    @Override
    public void onError(Exception exception, Object extra) {
        LogUtils.log(FeedbackManager.logger, "getKey Error " + exception);
    }

    /**
     * A reply without app id, app key and domain is neither cached nor used, and gives false.
     */
    final boolean useKey(Object response) {
        KeyResponse key = response instanceof KeyResponse ? (KeyResponse) response : null;
        if (key == null || key.getAppId() == null || key.getAppKey() == null || key.getDomain() == null) {
            LogUtils.log(FeedbackManager.logger, "no usable key in the reply");
            return false;
        }
        FeedbackManager.cacheKeyResponse(FeedbackManager.instance, key);
        FeedbackManager.instance.initFreshchat(key);
        return true;
    }
}
