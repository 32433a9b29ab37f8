/*
 * Handles the server reply to requestServiceCode and dismisses the loading dialog on both success
 * and error. A status of 1 with data has its JSON cached for one day under buildServiceCodeKey,
 * then updateUser opens the FAQ. Any other status shows the server's message in a toast. A null
 * response is only logged.
 */
package com.lanreza.feedbacksdk;

import android.content.Context;
import android.widget.Toast;

import com.lanreza.feedbacksdk.logic.model.DataBean;
import com.lanreza.feedbacksdk.logic.model.ServiceCodeResponse;
import com.lanreza.feedbacksdk.logic.model.User;

import kotlin.jvm.internal.Intrinsics;

import sdk.feedback.core.network.request.RequestCallback;
import sdk.feedback.core.util.ACache;
import sdk.feedback.core.util.JsonUtils;
import sdk.feedback.core.util.LogUtils;

/**
 * 获取业务标签回调
 */
public final class ServiceCodeCallback implements RequestCallback {
    /**
     * Kept from request time, so the cache key and updateUser use the same mid and language as the
     * request.
     */
    public final User user;

    @Override
    public void onSuccess(Object response, Object extra, boolean fromCache) {
        ServiceCodeResponse serviceCodeResponse = (ServiceCodeResponse) response;
        FeedbackManager.instance.dismissLoadingDialog();
        if (serviceCodeResponse != null) {
            Integer status = serviceCodeResponse.getStatus();
            // A null status counts as failure. With no message, the method returns silently.
            if (status == null || status != 1) {
                String msg = serviceCodeResponse.getMsg();
                if (msg != null) {
                    Context context = FeedbackManager.mContext;
                    if (context != null) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        throw null;
                    }
                } else {
                    return;
                }
            } else {
                // A status of 1 with null data stops here, with the dialog already dismissed.
                DataBean data = serviceCodeResponse.getData();
                if (data != null) {
                    FeedbackManager feedbackManager = FeedbackManager.instance;
                    String cacheKey = feedbackManager.buildServiceCodeKey(this.user.getMid(), this.user.getLanguage());
                    String json = JsonUtils.toJson(serviceCodeResponse);
                    Context context = FeedbackManager.mContext;
                    if (context != null) {
                        ACache cache = ACache.get(context);
                        if (!(json == null || json.length() == 0)) {
                            // The lifetime is 24*60*60 = 86400 seconds. After it runs out,
                            // loadServiceCode asks the server again.
                            cache.put(cacheKey, json, 24 * 60 * 60);
                        }
                        FeedbackManager.instance.updateUser(this.user, data.getServiceCode(), data.getStaffService());
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                } else {
                    return;
                }
            }
        } else {
            LogUtils.log(FeedbackManager.logger, "response is null");
        }
    }

    @Override
    public void onError(Exception exception, Object extra) {
        FeedbackManager.instance.dismissLoadingDialog();
        // Only logs the error. The dialog closes and no FAQ screen opens.
        LogUtils.log(FeedbackManager.logger, "getKey Error " + exception);
    }

    public ServiceCodeCallback(User user) {
        this.user = user;
    }
}
