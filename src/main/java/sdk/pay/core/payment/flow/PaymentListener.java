package sdk.pay.core.payment.flow;

import com.lanreza.paysdk.pay.model.PayError;

/**
 * What a gateway tells the pay screen about a payment.
 */
public interface PaymentListener {
    void onSuccess();

    void onError(PayError error);

    void onCancel();

    void onPending(String tips);
}
