/*
 * Implements an interface from the Cashfree package by forwarding each of its two methods to the
 * stored PaymentCallback: a() calls onComplete() and isReady() calls isReady().
 */
package app.pay.cashfree;

import sdk.pay.core.payment.util.PaymentCallback;

public class CashfreeCallbackAdapter implements com.cashfree.pg.ui.gpay.a_2 {
    public final PaymentCallback callback;

    public CashfreeCallbackAdapter(CashfreePaymentGateway cashfreePaymentGateway, PaymentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
        this.callback.onComplete();
    }

    @Override
    public void isReady() {
        this.callback.isReady();
    }
}
