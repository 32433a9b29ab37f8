package app.sdk.core.common.flow;

import sdk.pay.core.payment.flow.PaymentListener;

/**
 * Hands a screen's listener on to a gateway's order holder.
 */
public class ListenerHolder {
    public PaymentListener listener;
    public boolean flag;

    public static void setFlag(ListenerHolder holder, boolean flag) {
        holder.flag = flag;
    }
}
