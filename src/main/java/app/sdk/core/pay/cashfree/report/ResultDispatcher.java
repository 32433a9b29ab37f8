/*
 * Writes one log line per payment step under the tag "PayResult". The line is a warning when the
 * activity, order or response is missing. Otherwise it is info-level and holds both order ids.
 */
package app.sdk.core.pay.cashfree.report;

import android.app.Activity;

import com.lanreza.paysdk.inpay.cashfree.network.response.OrderCashfreeResponse;
import com.lanreza.paysdk.pay.model.PayOrder;

import app.sdk.core.common.flow.handler.PayCallback;
import app.sdk.core.common.util.CallbackUtils;
import sdk.pay.core.common.Logger;

/**
 * Reports each payment step of an order to the log.
 */
public final class ResultDispatcher {
    public static final Logger.LogTag LOG = new Logger.LogTag("PayResult");

    private ResultDispatcher() {
    }

    public static void dispatch(Activity activity, PayOrder order, OrderCashfreeResponse response,
                                CallbackUtils.CallbackWrapper wrapper, PayCallback callback) {
        // The step name is the callback's class name; for example, PayCallback.Card gives "Card",
        // and a null callback gives "pay".
        String step = callback == null ? "pay" : callback.getClass().getSimpleName();
        if (activity == null || order == null || response == null) {
            Logger.warn(LOG, step + ": no order to pay");
            return;
        }
        // wrapper must be non-null here. " without callback" is added when the wrapped callback is
        // null.
        Logger.info(LOG, step + ": order " + order.getmOrderId() + " as " + response.getOrderId()
                + (wrapper.callback == null ? " without callback" : ""));
    }
}
