package sdk.pay.core.payment.flow.order;

import android.app.Activity;

import com.lanreza.paysdk.pay.model.PayError;

import sdk.pay.core.payment.flow.PaymentListener;

/**
 * Holds a gateway's order reply of type T for the screen that pays it.
 */
public abstract class BaseOrderFetcher<T> {
    public Activity activity;
    public PaymentListener listener;

    public void log(String msg, int code) {
        if (listener != null) {
            listener.onError(new PayError(code, msg));
        }
    }
}
