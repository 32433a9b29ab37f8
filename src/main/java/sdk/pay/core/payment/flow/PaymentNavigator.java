package sdk.pay.core.payment.flow;

/**
 * How a pay screen's presenter ends its screen.
 */
public abstract class PaymentNavigator {
    public abstract void finishActivity();

    public abstract void showResult();
}
