/*
 * Holds a Cashfree order response and copies its filled-in fields into a caller's string map.
 * Construction also sets two fixed colour strings and makes three calls on the Cashfree static
 * accessor.
 */
package app.pay.cashfree;

import android.text.TextUtils;

import com.lanreza.paysdk.inpay.cashfree.network.response.OrderCashfreeResponse;

import sdk.pay.core.payment.flow.order.BaseOrderFetcher;

import java.util.Map;

public class CashfreeOrderHandler extends BaseOrderFetcher<OrderCashfreeResponse> {
    public String textColor;
    public String primaryColor;
    /**
     * Null until assigned, and addParams reads it without a null check, so it must be set before
     * that call.
     */
    public OrderCashfreeResponse orderResponse;
    public CashfreePaymentGateway gateway;

    public CashfreeOrderHandler() {
        this.primaryColor = "#C61D23";
        this.textColor = "#FFFFFF";
        this.gateway = null;
        // Configure the Cashfree payment service
        com.cashfree.pg.a_2 paymentService = com.cashfree.pg.a_2.a();
        paymentService.a(0);
        paymentService.a(true);
    }

    /**
     * Each of the seven fields is put under its own key only when it is neither null nor empty, so
     * a missing field leaves any existing map entry for that key untouched; for example, a blank
     * notifyUrl adds nothing.
     */
    public final void addParams(Map<String, String> map) {
        if (!TextUtils.isEmpty(this.orderResponse.getAppId())) {
            map.put("appId", this.orderResponse.getAppId());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getOrderId())) {
            map.put("orderId", this.orderResponse.getOrderId());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getOrderAmount())) {
            map.put("orderAmount", this.orderResponse.getOrderAmount());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getCustomerName())) {
            map.put("customerName", this.orderResponse.getCustomerName());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getCustomerPhone())) {
            map.put("customerPhone", this.orderResponse.getCustomerPhone());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getCustomerEmail())) {
            map.put("customerEmail", this.orderResponse.getCustomerEmail());
        }
        if (!TextUtils.isEmpty(this.orderResponse.getNotifyUrl())) {
            map.put("notifyUrl", this.orderResponse.getNotifyUrl());
        }
    }
}
