/*
 * Adapter implements all four PaymentListener callbacks as no-ops, so a caller overrides only the
 * outcomes it handles, such as onSuccess alone.
 */
package app.sdk.core.common.flow;

import com.lanreza.paysdk.pay.model.PayError;

import sdk.pay.core.payment.flow.PaymentListener;

public final class PaymentCallbacks {
    private PaymentCallbacks() {
    }

    /**
     * A PaymentListener that ignores what it does not override.
     */
    public static class Adapter implements PaymentListener {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(PayError error) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onPending(String tips) {
        }
    }
}
