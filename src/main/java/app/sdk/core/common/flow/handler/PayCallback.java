package app.sdk.core.common.flow.handler;

import com.lanreza.paysdk.pay.model.PaymentOption;

/**
 * Told by a gateway how a step went: the order is ready, a payment was launched or failed. The
 * nested classes carry what the player entered or picked.
 */
public class PayCallback {
    public void ready() {
    }

    public void success() {
    }

    public void fail(String msg) {
    }

    public static class Card extends PayCallback {
        public String cardId;
        public String number;
        public String holder;
        public String expiryMonth;
        public String expiryYear;
        public String cvv;
        public boolean save;
    }

    public static class Upi extends PayCallback {
        public String packageName;
    }

    public static class Option extends PayCallback {
        public PaymentOption optionType;
        public String code;
        public String name;
    }

    public static class Basic extends PayCallback {
    }
}
