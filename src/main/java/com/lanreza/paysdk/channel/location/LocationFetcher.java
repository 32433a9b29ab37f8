/*
 * Looks up the country, state and city for a mid by sending it to the pay/get_city endpoint, and
 * reports the outcome through a LocationCallback. requestLocation validates its input, builds
 * RequestParams with a response listener and executes an HttpRequest. The listener and both
 * validation paths all report through the callback field. That field is overwritten on each call
 * and read when the reply arrives, so a second request on the same instance before the first
 * finishes sends both results to the newer callback.
 */
package com.lanreza.paysdk.channel.location;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanreza.paysdk.PaySdk;
import com.lanreza.paysdk.pay.network.response.LocationResponse;

import sdk.pay.core.common.Logger;
import sdk.pay.core.http.RequestParams;
import sdk.pay.core.http.ResponseListener;
import sdk.pay.core.payment.net.request.HttpRequest;

import java.util.Map;
import java.util.TreeMap;

public class LocationFetcher {
    public static final Logger.LogTag logTag = new Logger.LogTag("LocationUtil");

    public LocationCallback callback = null;

    public LocationFetcher() {
    }

    public void requestLocation(Context context, String mid, LocationCallback callback) {
        // Stored before validation so that the empty-mid and null-context failures below reach the
        // same callback, synchronously and without sending any request.
        this.callback = callback;
        if (TextUtils.isEmpty(mid)) {
            if (this.callback != null) {
                this.callback.onFail("mid isEmpty");
            }
            return;
        }
        if (context == null) {
            if (this.callback != null) {
                this.callback.onFail("context is null");
            }
            return;
        }

        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponseSuccess(Object result, Object extra, boolean fromCache) {
                LocationResponse response = (LocationResponse) result;
                // Three outcomes: a successful response passes its country, state and city on; an
                // unsuccessful one passes its msg, which may be null; a null result becomes
                // "unknown error".
                if (response != null && response.isSuc()) {
                    notifySuccess(response.getCountry(), response.getState(), response.getCity());
                    Logger.info(logTag, "onSuccess :" + response.getCountry() + ", " + response.getState() + ", " + response.getCity());
                } else if (response != null) {
                    String msg = response.getMsg();
                    int status = response.getStatus();
                    Logger.error(logTag, "onResponseSuccess fail, status:" + status + ", msg:" + msg);
                    notifyFail(msg);
                } else {
                    Logger.error(logTag, "onResponseSuccess fail");
                    notifyFail("unknown error");
                }

            }

            @Override
            public void onResponseFailure(Exception e, Object extra) {
                Logger.error(logTag, "onResponseFailure :" + (e == null ? null : e.getMessage()));
                notifyFail("Network error");
            }
        };
        RequestParams params = new RequestParams<>();
        // Test mode chooses the test base URL and is also passed on in params.isTest.
        boolean isTest = PaySdk.getInstance().isTestMode();
        params.baseUrl = isTest ? "http://203.0.113.10:8001/api/pay/" : "https://payment-host.example/api/pay/";
        params.path = "pay/get_city";
        params.listener = listener;
        // The TreeMap keeps parameters sorted by key; only mid is sent.
        Map<String, String> map = new TreeMap<>();
        if (!TextUtils.isEmpty(mid)) {
            map.put("mid", mid);
        }
        params.isTest = isTest;
        params.paramMap = map;

        HttpRequest newRequest = new HttpRequest(context, params, "pay/get_city");
        newRequest.execute();
    }

    /**
     * Both notify helpers drop the result when no callback was given.
     */
    private void notifySuccess(String country, String state, String city) {
        if (callback != null) {
            callback.onSuccess(country, state, city);
        }
    }

    private void notifyFail(String tip) {
        if (callback != null) {
            callback.onFail(tip);
        }
    }

    public interface LocationCallback {
        void onSuccess(@Nullable String country, @Nullable String state, @Nullable String city);

        void onFail(@Nullable String tip);
    }
}
