/*
 * Entry point of the pay SDK, reached through the single INSTANCE. pay() stores the order and its
 * request code, then starts the "cashfree" channel's screen. handleActivityResult later reads that
 * screen's extras and calls exactly one PayResultCallback method. The order matters: until pay()
 * has stored a request code, handleActivityResult does nothing. Config is one static object shared
 * by all callers. PaySdkInitializer fills its baseUrl, and the test flag is read for each request.
 */
package com.lanreza.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.lanreza.paysdk.channel.PayChannel;
import com.lanreza.paysdk.channel.PayChannelRegistry;
import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;

import app.pay.cashfree.CashfreePaymentGateway;
import sdk.pay.core.common.Logger;
import sdk.pay.core.http.RequestParams;
import sdk.pay.core.payment.net.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Entry of the pay SDK: keeps the orders it pays, starts the pay screen of the channel and turns
 * the screen's result into one callback.
 */
public final class PaySdk {
    public static final Logger.LogTag LOG = new Logger.LogTag("PaySdk");
    public static final String BASE_URL = "https://service.example/api/pay/";

    /** Extras of the pay screen's result. */
    public static final String RESULT_STATUS = "pay_status";
    public static final String RESULT_CODE = "pay_error_code";
    public static final String RESULT_MSG = "pay_msg";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_PENDING = "pending";

    /**
     * Both singletons are created when the class loads, so getInstance() and getConfig() never
     * return null.
     */
    private static final PaySdk INSTANCE = new PaySdk();
    private static final Config CONFIG = new Config();

    /**
     * This registry knows only the "cashfree" gateway, and each lookup in this file asks for that
     * name.
     */
    public final PayChannelRegistry registry = new PayChannelRegistry() {
        @Override
        public void registerChannels() {
            channels.put("cashfree", new CashfreePaymentGateway());
        }

        @Override
        public String getRegistryName() {
            return "lanreza";
        }
    };

    /**
     * Orders are keyed by mOrderId. Paying a second order with the same id replaces the first.
     */
    private final Map<String, PayOrder> orders = new HashMap<>();
    /**
     * This stays at -1 until the first pay(). After that, only the latest request code is
     * remembered, so an older screen's code stops matching once a new pay starts.
     */
    private int payRequestCode = -1;

    public static class Config {
        public boolean test;
        public boolean debug;
        /** The base URL setting; null when the host gives none. */
        public String baseUrl;

        public boolean isTest() {
            return test;
        }
    }

    private PaySdk() {
    }

    public static PaySdk getInstance() {
        return INSTANCE;
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public boolean isTestMode() {
        return CONFIG.test;
    }

    public boolean isDebugMode() {
        return CONFIG.debug;
    }

    public PayOrder getOrder(String mOrderId) {
        return orders.get(mOrderId);
    }

    public void pay(Activity activity, PayOrder order, String optionCode, String wallet, int requestCode) {
        PayChannel channel = registry.getChannel("cashfree");
        orders.put(order.getmOrderId(), order);
        // The code is stored so that handleActivityResult can tell this screen's result from other
        // activity results.
        payRequestCode = requestCode;
        channel.startPay(activity, order, optionCode, wallet, requestCode);
    }

    /**
     * Reads the pay screen's result; results for other request codes are left alone.
     */
    public static void handleActivityResult(String orderId, int requestCode, int resultCode, Intent data,
                                            PayResultCallback callback) {
        if (requestCode != INSTANCE.payRequestCode) {
            return;
        }
        // The status stays null when the screen did not end with RESULT_OK or gave no data. For
        // example, RESULT_CANCELED with data null falls through to onBackPressedCancel.
        String status = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(RESULT_STATUS) : null;
        if (STATUS_SUCCESS.equals(status)) {
            callback.onPaySuccess(orderId);
        } else if (STATUS_PENDING.equals(status)) {
            // data cannot be null here, because a non-null status was read from it.
            callback.onTranPending(orderId, data.getStringExtra(RESULT_MSG));
        } else if (STATUS_ERROR.equals(status)) {
            // When the screen set no code, the code read back is 0.
            callback.onPayError(orderId, new PayError(data.getIntExtra(RESULT_CODE, 0), data.getStringExtra(RESULT_MSG)));
        } else {
            callback.onBackPressedCancel(orderId);
        }
    }

    /**
     * Posts a report of the player to the pay server.
     */
    public void report(Activity activity, String mid, String uid, String type) {
        RequestParams<Object> params = new RequestParams<>();
        params.baseUrl = BASE_URL;
        params.path = "pay/report";
        params.isTest = isTestMode();
        // A TreeMap keeps the request parameters sorted by key (mid, type, uid).
        params.paramMap = new TreeMap<>();
        params.paramMap.put("mid", mid);
        params.paramMap.put("uid", uid);
        params.paramMap.put("type", type);
        // The reply is only logged, and the caller gets no result either way.
        params.listener = new sdk.pay.core.http.ResponseListener() {
            @Override
            public void onResponseSuccess(Object response, Object extra, boolean fromCache) {
                Logger.info(LOG, "report: " + response);
            }

            @Override
            public void onResponseFailure(Exception e, Object extra) {
                Logger.error(LOG, "report failed: " + e.getMessage());
            }
        };
        new HttpRequest(activity, params, "pay/report").execute();
    }
}
