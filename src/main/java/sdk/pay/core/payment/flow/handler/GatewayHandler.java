/*
 * Subclasses implement each step, and the screen supplies the activity and the listener. Each pay
 * method takes its own callback type from PayCallback, and gateway errors reach the screen through
 * logError.
 */
package sdk.pay.core.payment.flow.handler;

import android.app.Activity;
import android.content.Intent;

import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;

import app.sdk.core.common.flow.handler.PayCallback;
import sdk.pay.core.payment.flow.PaymentListener;

/**
 * A channel's side of the pay screen: creates the order on the pay server, then pays it the way
 * the player picks.
 */
public abstract class GatewayHandler {
    public Activity activity;
    public PaymentListener listener;

    public GatewayHandler(Activity activity, PaymentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void clear();

    public abstract void createOrder(PayOrder payOrder, PayCallback callback);

    public abstract void payCard(PayCallback.Card callback);

    public abstract void payUpi(PayCallback.Upi callback);

    public abstract void payOption(PayCallback.Option callback);

    public abstract void pay(PayCallback.Basic callback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Wraps the code and message in a PayError for the listener. With no listener set, the error
     * is dropped.
     */
    public void logError(int code, String msg) {
        if (listener != null) {
            listener.onError(new PayError(code, msg));
        }
    }
}
