/*
 * Gson model of the order-creation reply for the Cashfree channel. It adds to OrderResponse the
 * app id, customer details, notify URL, amount, order id and token. Every field is a public String
 * with a plain getter and setter, so any number, such as the amount, is left for the caller to
 * parse.
 */
package com.lanreza.paysdk.inpay.cashfree.network.response;

import com.google.gson.annotations.SerializedName;
import com.lanreza.paysdk.pay.network.response.OrderResponse;

public class OrderCashfreeResponse extends OrderResponse {
	@SerializedName("appId")
	public String appId;

	@SerializedName("customerEmail")
	public String customerEmail;

	@SerializedName("customerName")
	public String customerName;

	@SerializedName("customerPhone")
	public String customerPhone;

	@SerializedName("msg")
	public String msg;

	@SerializedName("notifyUrl")
	public String notifyUrl;

	/**
	 * Kept as text, so a reply like "100.00" reaches callers unparsed.
	 */
	@SerializedName("orderAmount")
	public String orderAmount;

	@SerializedName("orderId")
	public String orderId;

	/**
	 * Delivered as received, with no checks on content or emptiness.
	 */
	@SerializedName("token")
	public String token;

	public String getAppId(){
		return appId;
	}

	public String getCustomerEmail(){
		return customerEmail;
	}

	public String getCustomerName(){
		return customerName;
	}

	public String getCustomerPhone(){
		return customerPhone;
	}

	public String getMsg(){
		return msg;
	}

	public String getNotifyUrl(){
		return notifyUrl;
	}

	public String getOrderAmount(){
		return orderAmount;
	}

	public String getOrderId(){
		return orderId;
	}

	public String getToken(){
		return token;
	}

	public void setAppId(String appId){
		this.appId = appId;
	}

	public void setCustomerEmail(String customerEmail){
		this.customerEmail = customerEmail;
	}

	public void setCustomerName(String customerName){
		this.customerName = customerName;
	}

	public void setCustomerPhone(String customerPhone){
		this.customerPhone = customerPhone;
	}

	public void setMsg(String msg){
		this.msg = msg;
	}

	public void setNotifyUrl(String notifyUrl){
		this.notifyUrl = notifyUrl;
	}

	public void setOrderAmount(String orderAmount){
		this.orderAmount = orderAmount;
	}

	public void setOrderId(String orderId){
		this.orderId = orderId;
	}

	public void setToken(String token){
		this.token = token;
	}
}
