/*
 * Gson model of the Paytm order-creation reply. It extends OrderResponse with the upper-case Paytm
 * parameters, such as order id, amount, customer id, checksum and callback URL, mapped onto
 * camel-case fields with plain getters and setters. Several Java names differ from their JSON
 * keys, so match server fields by the annotation value, not the field name.
 */
package com.lanreza.paysdk.inpay.paytm.network.response;

import com.google.gson.annotations.SerializedName;
import com.lanreza.paysdk.pay.network.response.OrderResponse;

public class OrderPaytmResponse extends OrderResponse{

    @SerializedName("CALLBACK_URL")
    public String callbackUrl;

    @SerializedName("ORDER_ID")
    public String orderId;

    @SerializedName("MOBILE_NO")
    public String mobileNo;

    @SerializedName("MID")
    public String mid;

    @SerializedName("msg")
    public String msg;

    /**
     * TXN_AMOUNT lands in payAmount and stays a String, so a value like "10.00" is not parsed
     * here.
     */
    @SerializedName("TXN_AMOUNT")
    public String payAmount;

    @SerializedName("CHANNEL_ID")
    public String channelId;

    @SerializedName("INDUSTRY_TYPE_ID")
    public String industryTypeId;

    @SerializedName("WEBSITE")
    public String webSite;

    @SerializedName("TOKEN")
    public String token;

    /**
     * CHECKSUMHASH lands in checkSum unchanged from the reply.
     */
    @SerializedName("CHECKSUMHASH")
    public String checkSum;

    /**
     * CUST_ID lands in uid.
     */
    @SerializedName("CUST_ID")
    public String uid;

    public String mMid;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }

    public String getMid() {
        return mid;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getmMid() {
        return mMid;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setIndustryTypeId(String industryTypeId) {
        this.industryTypeId = industryTypeId;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public void setmMid(String mMid) {
        this.mMid = mMid;
    }
}
