/*
 * Builds, but does not send, a request to the pay server's pay/send_tran_params path. It carries
 * the gateway's fields plus mid and orderId, and takes test mode from PaySdk. The listener
 * receives the reply.
 */
package app.sdk.core.common.api.request;

import android.app.Activity;

import com.lanreza.paysdk.PaySdk;

import sdk.pay.core.http.RequestParams;
import sdk.pay.core.http.ResponseListener;
import sdk.pay.core.payment.net.request.HttpRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * Sends the gateway's reply for an order to the pay server.
 */
public final class TransactionRequest {
    private TransactionRequest() {
    }

    public static HttpRequest create(Activity activity, String mid, String orderId, Map<String, String> fields,
                                     ResponseListener listener) {
        RequestParams<Object> params = new RequestParams<>();
        params.baseUrl = PaySdk.BASE_URL;
        params.path = "pay/send_tran_params";
        params.listener = listener;
        params.isTest = PaySdk.getInstance().isTestMode();
        // Copying into a TreeMap leaves the caller's map untouched and orders the keys
        // alphabetically.
        params.paramMap = new TreeMap<>(fields);
        // These are put after the copy, so they override any "mid" or "orderId" already in fields.
        params.paramMap.put("mid", mid);
        params.paramMap.put("orderId", orderId);
        return new HttpRequest(activity, params, "pay/send_tran_params");
    }
}
