/*
 * Contract that each payment channel implements so a PayChannelRegistry can initialise it, ask
 * whether it is ready or supports a payment option, build its gateway view, create an order and
 * start payment. Order creation reports back through a PaymentCallback, and the pay view reports
 * through a PaymentListener.
 */
package com.lanreza.paysdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;

import sdk.pay.core.payment.util.PaymentCallback;
import sdk.pay.core.payment.flow.PaymentListener;
import sdk.pay.core.payment.flow.handler.GatewayHandler;

public interface PayChannel {

    /**
     * PayChannelRegistry.init calls this on every registered channel after registerChannels has
     * filled the registry's map.
     */
    void init(Application application);

    @Nullable
    String[] getPermissions(Context context);

    String getName();        //渠道名称

    String getPopularBankListAsset();

    String getChannelId();

    String getAllBankListAsset();

    boolean isReady();

    boolean isAvailable();

    boolean isOptionSupported(PaymentOption option);

    boolean isOptionSupportedFor(PaymentOption option, String optionCode);

    GatewayHandler createPayView(Activity activity, PaymentListener paymentListener);

    void createOrder(Context context, PaymentOption paymentOption, String optionCode, PaymentCallback onCreateOrderCallback);

    void startPay(final Activity activity, PayOrder orderInfo, final String optionCode,
                  final String wallet, final int requestCode);
}
