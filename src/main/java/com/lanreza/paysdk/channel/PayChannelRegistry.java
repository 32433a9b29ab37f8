/*
 * Base class for a named group of PayChannel objects keyed by a channel id string. Subclasses fill
 * the channels map in registerChannels, and init then initialises every entry with the
 * Application. Lookups, readiness, option support and pay view creation all read that one map, so
 * registerChannels must have run through init before any of them return anything useful.
 */
package com.lanreza.paysdk.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanreza.paysdk.pay.model.PaymentOption;

import sdk.pay.core.payment.flow.PaymentListener;
import sdk.pay.core.payment.flow.handler.GatewayHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class PayChannelRegistry {
    /**
     * HashMap keyed by channel id. Putting an existing key replaces the earlier channel, and a key
     * may map to null.
     */
    public Map<String, PayChannel> channels;

    public PayChannelRegistry() {
        channels = new HashMap<>();
    }

    public void init(Application application) {
        registerChannels();
        for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
            entry.getValue().init(application);
        }
    }

    @Nullable
    public PayChannel getChannel(String channel){
        return channels.get(channel);
    }

    /**
     * True only when every channel reports ready. An empty map, as before init, yields true.
     */
    public boolean isReady() {
        for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
            if (!entry.getValue().isReady()) {
                return false;
            }
        }
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public abstract void registerChannels();

    public abstract String getRegistryName();

    public boolean hasChannel(String channel) {
        return channels.containsKey(channel);
    }

    /**
     * 支持的支付,且参数满足该渠道的 支付参数
     */
    public boolean isSupported(PaymentOption option, String optionCode) {
        if (option == null || TextUtils.isEmpty(optionCode)) {
            return false;
        }
        boolean supported = false;
        // Once one channel matches, the || skips calling isOptionSupportedFor on the rest, so the
        // result is true if any channel accepts the option code.
        for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
            supported = supported || entry.getValue().isOptionSupportedFor(option, optionCode);
        }
        return supported;
    }

    @Nullable
    public GatewayHandler createPayView(final Activity activity, final PaymentListener paymentListener, String channel){
        if (!hasChannel(channel) || activity == null || paymentListener == null) {
            return null;
        }
        final PayChannel payChannel = channels.get(channel);
        // Covers a key that is present but maps to null, which hasChannel alone lets through.
        if(payChannel == null) {
            return null;
        } else {
            return payChannel.createPayView(activity, paymentListener);
        }
    }
}
