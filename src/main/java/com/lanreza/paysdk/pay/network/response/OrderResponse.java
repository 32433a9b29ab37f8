package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The pay server's answer to an order: status 1 is success, 2 an error of the order itself.
 */
public class OrderResponse {
    @SerializedName("status")
    public int status;

    public boolean isSuc() {
        return status == 1;
    }

    public boolean isOrderError() {
        return status == 2;
    }
}
