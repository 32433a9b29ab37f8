/*
 * An unchanging pair of a numeric code and a message that describes a failed payment.
 */
package com.lanreza.paysdk.pay.model;

public class PayError {
    private final int code;
    private final String msg;

    public PayError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
