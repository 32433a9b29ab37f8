package sdk.pay.core.payment.util;

/**
 * Told when a channel has prepared a payment option.
 */
public interface PaymentCallback {
    void onComplete();

    void isReady();
}
