/*
 * The game's order, carried into the pay screen as a Serializable intent extra, so every field
 * travels with it. The fields are public and can also be set through the setters. getPayType asks
 * the SDK's channel registry about payType.
 */
package com.lanreza.paysdk.pay.model;

import com.lanreza.paysdk.PaySdk;
import com.lanreza.paysdk.channel.PayChannel;

import java.io.Serializable;

/**
 * The game's order, handed to the pay screen in its intent.
 */
public class PayOrder implements Serializable {
    public String mid;
    public String mOrderId;
    public String uid;
    public boolean realPhone;
    /**
     * Orders that never call setChannelId keep this default.
     */
    public String channelId = "WAP";
    public String phoneNumber;
    public String payAmount;
    public String callbackUrl;
    public String clientType;
    public String checksum;
    public String payType;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRealPhone(boolean realPhone) {
        this.realPhone = realPhone;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * The channel that took this order, when it supports the option; otherwise defaultType.
     */
    public String getPayType(PaymentOption option, String defaultType) {
        // A null payType skips the registry lookup and goes straight to defaultType. For example,
        // payType "cashfree" with a channel that supports UPI gives "cashfree". If the lookup
        // finds no channel, or the channel rejects the option, the result is defaultType.
        PayChannel channel = payType == null ? null : PaySdk.getInstance().registry.getChannel(payType);
        return channel != null && channel.isOptionSupported(option) ? payType : defaultType;
    }
}
