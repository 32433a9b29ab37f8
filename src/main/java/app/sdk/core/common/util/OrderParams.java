/*
 * Copies a PayOrder's fields into the order request's parameters under the server's key names,
 * skipping null values. A null order reports failure through the wrapper and leaves params
 * untouched.
 */
package app.sdk.core.common.util;

import com.lanreza.paysdk.pay.model.PayOrder;

import java.util.Map;

/**
 * Puts the game's order into the parameters of the order request.
 */
public final class OrderParams {
    private OrderParams() {
    }

    public static void fill(PayOrder order, CallbackUtils.CallbackWrapper wrapper, String payType, Map<String, String> params) {
        if (order == null) {
            wrapper.fail("the PayOrder obj is null.");
            return;
        }
        put(params, "mid", order.mid);
        put(params, "mOrderId", order.mOrderId);
        put(params, "uid", order.uid);
        put(params, "phoneNum", order.phoneNumber);
        put(params, "channelId", order.channelId);
        put(params, "payAmount", order.payAmount);
        put(params, "callbackUrl", order.callbackUrl);
        put(params, "clientType", order.clientType);
        put(params, "checksum", order.checksum);
        // The boolean is sent as text: true gives "1", false gives "0".
        put(params, "realPhone", order.realPhone ? "1" : "0");
        put(params, "payType", payType);
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Skipping null values keeps any entry the map already holds under that key.
        if (value != null) {
            params.put(key, value);
        }
    }
}
