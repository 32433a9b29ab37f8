/*
 * Runs one Cashfree payment. createOrder posts the order to the pay/order endpoint; on a
 * successful reply with a non-empty order uid it builds a CashfreeOrderHandler holding the
 * activity, listener, theme colors, registered gateway channel and server response, then calls
 * callback.ready(). The pay, payCard, payUpi and payOption methods return early until that handler
 * exists; otherwise they fill a parameter map from it, choose TEST or PROD from the SDK config and
 * pass the map and order token to a_2.a(). onActivityResult sends the returned extras to a
 * transaction endpoint and maps txStatus onto the listener. So createOrder must succeed before any
 * pay call, and clear() detaches the activity and listener.
 */
package app.pay.cashfree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.cashfree.pg.a_2;
import com.lanreza.paysdk.PaySdk;
import com.lanreza.paysdk.R;
import com.lanreza.paysdk.channel.PayChannel;
import com.lanreza.paysdk.inpay.cashfree.network.response.OrderCashfreeResponse;
import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;

import app.sdk.core.common.api.request.TransactionRequest;
import app.sdk.core.common.flow.ListenerHolder;
import app.sdk.core.common.flow.handler.PayCallback;
import app.sdk.core.common.util.CallbackUtils;
import app.sdk.core.common.util.OrderParams;
import app.sdk.core.common.util.ViewUtils;
import app.sdk.core.pay.cashfree.net.task.OrderRequestTask;
import app.sdk.core.pay.cashfree.report.ResultDispatcher;
import sdk.pay.core.common.Logger;
import sdk.pay.core.http.RequestParams;
import sdk.pay.core.http.ResponseListener;
import sdk.pay.core.payment.flow.PaymentListener;
import sdk.pay.core.payment.flow.handler.GatewayHandler;
import sdk.pay.core.support.PaymentAppResolver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * Reads the activity and listener fields inherited from GatewayHandler throughout; payImpl stays
 * null until a createOrder response passes every check.
 */
public class CashFreeOrder extends GatewayHandler {
    /**
     * Also used by TransactionParamCallback, so transaction replies log under the same tag.
     */
    public static final Logger.LogTag LOG = new Logger.LogTag("PayCashFreeOrder");
    /**
     * Created on the first good order response and reused afterwards; each later good response
     * only replaces its orderResponse.
     */
    public CashfreeOrderHandler payImpl;
    /**
     * Set on every response, including failed ones, and read by onActivityResult and every
     * ResultDispatcher.dispatch call.
     */
    public OrderCashfreeResponse orderResponse;
    public PayOrder payOrder;

    public CashFreeOrder(Activity activity, PaymentListener listener) {
        super(activity, listener);
    }

    /**
     * Drops activity references but keeps payImpl, so a later pay call passes the payImpl null
     * check and then fails on payImpl.activity == null.
     */
    @Override
    public void clear() {
        activity = null;
        if (payImpl != null) {
            payImpl.activity = null;
            payImpl.listener = null;
        }
    }

    @Override
    public void createOrder(PayOrder payOrder, final PayCallback callback) {
        // Kept so that onActivityResult and ResultDispatcher can read the order's mid and uid
        // later.
        this.payOrder = payOrder;
        if (this.payOrder != null) {
            this.payOrder.setPayType("cashfree");
        }
        // The wrapped callback is only used to fill the request parameters; ready() is called on
        // the raw callback.
        CallbackUtils.CallbackWrapper wrapper = CallbackUtils.CallbackWrapper.wrap(callback);
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponseSuccess(Object result, Object extra, boolean fromCache) {
                OrderCashfreeResponse response = (OrderCashfreeResponse) result;
                orderResponse = response;
                // Starts as true; only the branch with a successful response and a non-empty uid
                // clears it, so callback.ready() runs on that path alone.
                boolean orderError = true;
                if (orderResponse == null) {
                    onServerError();
                } else {
                    // Failures are split three ways: an order error logs code 8 with the server
                    // message, a blank message falls back to the generic server error, and
                    // anything else logs code 5 with the message.
                    if (!orderResponse.isSuc()) {
                        String errorMsg = orderResponse.getMsg();
                        if (orderResponse.isOrderError()) {
                            logError(8, errorMsg);
                        } else if (TextUtils.isEmpty(errorMsg)) {
                            onServerError();
                        } else {
                            logError(5, errorMsg);
                        }
                        orderError = true;
                    } else {
                        // A response that reports success is still rejected when the order has no
                        // uid, because later steps need a complete order.
                        if (CashFreeOrder.this.payOrder == null || TextUtils.isEmpty(CashFreeOrder.this.payOrder.getUid())) {
                            logError(6, "PayCashFreeOrder the PayOrder obj uid is empty.");
                            orderError = true;
                        } else {
                            orderError = false;
                        }
                    }
                }
                if (!orderError) {
                    // Only the first good response builds the handler; later ones reuse it, so
                    // colors and gateway are fixed at that first build.
                    if (payImpl == null) {
                        ListenerHolder data = new ListenerHolder();
                        ListenerHolder.setFlag(data, false);
                        data.listener = listener;
                        payImpl = new CashfreeOrderHandler();
                        payImpl.activity = activity;
                        payImpl.listener = data.listener;
                        if (activity != null) {
                            // getColor returns an ARGB int, so the string keeps the alpha byte:
                            // 0xFF3F51B5 becomes "#ff3f51b5", and Color.WHITE gives "#ffffffff".
                            payImpl.primaryColor = "#" + Integer.toHexString(activity.getResources().getColor(R.color.pay_colorPrimary));
                            payImpl.textColor = "#" + Integer.toHexString(Color.WHITE);
                        }
                        // The gateway is set only when the registered "cashfree" channel is a
                        // CashfreePaymentGateway; otherwise it stays null, and payOption then
                        // rejects every option.
                        PayChannel channel = PaySdk.getInstance().registry.getChannel("cashfree");
                        if (channel != null && channel instanceof CashfreePaymentGateway) {
                            payImpl.gateway = (CashfreePaymentGateway) channel;
                        }
                    }
                    if (payImpl == null) {
                        logError(6, "PayCashFreeOrder the PayImpl obj is null.");
                        return;
                    }
                    // The order token that each later a_2.a() call needs is read from this
                    // response.
                    payImpl.orderResponse = response;
                    if (callback != null) {
                        callback.ready();
                    }
                }
            }

            @Override
            public void onResponseFailure(Exception e, Object extra) {
                if (e == null || TextUtils.isEmpty(e.getMessage())) {
                    onServerError();
                } else {
                    logError(5, e.getMessage());
                }
            }
        };
        RequestParams request = new RequestParams<>();
        // The test flag picks a separate base URL, and the same flag is passed on with the
        // request.
        request.baseUrl = PaySdk.getConfig().isTest() ? "http://203.0.113.10:8001/api/pay/"
                : "https://service.example/api/pay/";
        request.path = "pay/order";
        request.listener = responseListener;
        // A TreeMap keeps parameter keys in sorted order, so the request is built the same way
        // each time.
        TreeMap<String, String> params = new TreeMap<>();
        OrderParams.fill(this.payOrder, wrapper, "cashfree", params);
        request.paramMap = params;
        request.isTest = PaySdk.getConfig().isTest();
        // The result comes back only through responseListener above; this method itself returns
        // nothing.
        new OrderRequestTask(activity, request, "pay/order").execute();
    }

    @Override
    public void payCard(PayCallback.Card callback) {
        // This early return also skips ResultDispatcher, unlike every branch that follows.
        if (payImpl == null) {
            logError(6, "PayCashFreeOrder the PayImpl obj is null.");
            return;
        }
        if (payImpl.orderResponse == null) {
            PaymentListener serviceListener = payImpl.listener;
            if (serviceListener != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err orderResponse is null.");
                serviceListener.onError(error);
            }
            if (callback != null) {
                callback.fail("CashFreeServiceImpl. err orderResponse is null.");
            }
        } else if (payImpl.activity == null) {
            PaymentListener serviceListener = payImpl.listener;
            if (serviceListener != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err mActivity is null.");
                serviceListener.onError(error);
            }
            if (callback != null) {
                callback.fail("CashFreeServiceImpl. err mActivity is null.");
            }
        } else {
            HashMap params = new HashMap();
            // addParams supplies the order fields; each branch then adds only its own payment
            // keys.
            payImpl.addParams(params);
            if (!TextUtils.isEmpty(callback.cardId)) {
                String number = callback.number;
                String cardId = callback.cardId;
                String cvv = callback.cvv;
                if (!PaymentAppResolver.saveCard(number, cardId, cvv)) {
                    PaymentListener serviceListener = payImpl.listener;
                    if (serviceListener != null) {
                        PayError error = new PayError(6, "CashFreeServiceImpl. err save card data error.");
                        serviceListener.onError(error);
                    }
                    callback.fail("CashFreeServiceImpl. err save card data error.");
                } else {
                    params.put("paymentOption", "savedCard");
                    params.put("card_id", callback.cardId);
                    params.put("card_cvv", callback.cvv);
                    String env = "PROD";
                    if (PaySdk.getConfig().isTest()) {
                        env = "TEST";
                    }
                    a_2.a().a(payImpl.activity, params, payImpl.orderResponse.getToken(), env, payImpl.primaryColor, payImpl.textColor);
                    callback.success();
                }
            } else if (!PaymentAppResolver.addCard(callback.number, callback.holder, callback.expiryMonth, callback.expiryYear, callback.cvv)) {
                PaymentListener serviceListener = payImpl.listener;
                if (serviceListener != null) {
                    PayError error = new PayError(6, "CashFreeServiceImpl. err add card data error.");
                    serviceListener.onError(error);
                }
                callback.fail("CashFreeServiceImpl. err add card data error.");
            } else {
                params.put("paymentOption", "card");
                params.put("card_number", callback.number);
                params.put("card_expiryMonth", callback.expiryMonth);
                params.put("card_expiryYear", callback.expiryYear);
                params.put("card_holder", callback.holder);
                params.put("card_cvv", callback.cvv);
                params.put("paymentModes", "card");
                // card_save is added only when the flag is set; otherwise the key is absent, not
                // "0".
                if (callback.save) {
                    params.put("card_save", "1");
                }
                String env = "PROD";
                if (PaySdk.getConfig().isTest()) {
                    env = "TEST";
                }
                a_2.a().a(payImpl.activity, params, payImpl.orderResponse.getToken(), env, payImpl.primaryColor, payImpl.textColor);
                callback.success();
            }
        }
        // Runs after every branch below the payImpl check, including the failure branches.
        ResultDispatcher.dispatch(activity, payOrder, orderResponse, CallbackUtils.CallbackWrapper.wrap(callback), callback);
    }

    @Override
    public void payUpi(PayCallback.Upi callback) {
        if (payImpl == null) {
            logError(6, "PayCashFreeOrder the PayImpl obj is null.");
            return;
        }
        if (payImpl.orderResponse == null) {
            PaymentListener serviceListener = payImpl.listener;
            if (serviceListener != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err orderResponse is null.");
                serviceListener.onError(error);
            }
            if (callback != null) {
                callback.fail("CashFreeServiceImpl. err orderResponse is null.");
            }
        } else if (payImpl.activity == null) {
            PaymentListener serviceListener = payImpl.listener;
            if (serviceListener != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err mActivity is null.");
                serviceListener.onError(error);
            }
            if (callback != null) {
                callback.fail("CashFreeServiceImpl. err mActivity is null.");
            }
        } else {
            HashMap params = new HashMap();
            payImpl.addParams(params);
            params.put("paymentModes", "upi");

            if (!TextUtils.isEmpty(callback.packageName)) {
                String target = callback.packageName;

                // Linear search: for apps {A, B} and target B, the loop stops at i = 1 with unlock
                // true; if no entry matches, the client-not-found error is reported.
                String[] apps = PaymentAppResolver.getApps(payImpl.activity, "cashfree");
                int size = apps.length;
                boolean unlock = false;
                int i = 0;
                while (i < size) {
                    if (TextUtils.equals(apps[i], target)) {
                        unlock = true;
                        break;
                    }

                    ++i;
                }

                if (!unlock) {
                    PaymentListener serviceListener = payImpl.listener;
                    if (serviceListener != null) {
                        PayError error = new PayError(6, "CashFreeServiceImpl. err can not find upi client.");
                        serviceListener.onError(error);
                    }
                    callback.fail("CashFreeServiceImpl. err can not find upi client.");
                } else {
                    // The chosen package is handed to a_2.a() before the request call.
                    a_2.a().a(target);
                    String env = "PROD";
                    if (PaySdk.getConfig().isTest()) {
                        env = "TEST";
                    }

                    a_2.a().c(payImpl.activity, params, payImpl.orderResponse.getToken(), env);
                    callback.success();
                }
            } else {
                String env = "PROD";
                if (PaySdk.getConfig().isTest()) {
                    env = "TEST";
                }

                a_2.a().c(payImpl.activity, params, payImpl.orderResponse.getToken(), env);
                callback.success();
            }
        }
        ResultDispatcher.dispatch(activity, payOrder, orderResponse, CallbackUtils.CallbackWrapper.wrap(callback), callback);
    }

    @Override
    public void payOption(PayCallback.Option optionCallback) {
        if (payImpl == null) {
            logError(6, "PayCashFreeOrder the PayImpl obj is null.");
            return;
        }
        if (payImpl.orderResponse == null) {
            PaymentListener serviceListener = payImpl.listener;
            if (serviceListener != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err orderResponse is null.");
                serviceListener.onError(error);
            }
            if (optionCallback != null) {
                optionCallback.fail("CashFreeServiceImpl. err orderResponse is null");
            }
        } else if (payImpl.activity == null) {
            PaymentListener serviceListener = payImpl.listener;
            if (serviceListener != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err mActivity is null.");
                serviceListener.onError(error);
            }
            if (optionCallback != null) {
                optionCallback.fail("CashFreeServiceImpl. err mActivity is null.");
            }
        } else if (optionCallback != null && optionCallback.optionType != null && !TextUtils.isEmpty(optionCallback.code)) {
            if (payImpl.gateway == null) {
                PaymentListener serviceListener = payImpl.listener;
                if (serviceListener != null) {
                    PayError error = new PayError(6, "CashFreeServiceImpl. err mPayImpl error.");
                    serviceListener.onError(error);
                }
                optionCallback.fail("CashFreeServiceImpl. err mPayImpl error.");
            } else {
                boolean sandbox = PaySdk.getConfig().isTest();
                HashMap params = new HashMap();
                payImpl.addParams(params);
                // Dispatch uses the enum's ordinal, so reordering or inserting constants in that
                // enum changes which branch runs; every ordinal other than 2 and 3 is reported as
                // unsupported.
                switch (optionCallback.optionType.ordinal()) {
                    case 2:  // netbanking
                        params.put("paymentOption", "nb");
                        params.put("paymentCode", optionCallback.code);
                        String env = "PROD";
                        if (sandbox) {
                            env = "TEST";
                        }
                        a_2.a().a(payImpl.activity, params, payImpl.orderResponse.getToken(), env, payImpl.primaryColor, payImpl.textColor);
                        optionCallback.success();
                        break;
                    case 3:  // wallet
                        String code = optionCallback.code;
                        // payMode is looked up from the wallet code table but used only in the
                        // generic wallet branch below.
                        String payMode = CashfreeWalletCodes.codeMap.get(code);
                        // The support check uses the raw code, not the mapped payMode.
                        if (!payImpl.gateway.isOptionSupportedFor(PaymentOption.WALLETS, optionCallback.code)) {
                            payImpl.log("CashFreeServiceImpl. err no support error:" + optionCallback.name, 6);
                            optionCallback.fail("CashFreeServiceImpl. err no support error:" + optionCallback.name);
                        } else {
                            // Two wallet codes take their own a_2.a() calls, which receive neither
                            // paymentOption, paymentCode nor the theme colors.
                            if ("1009".equals(optionCallback.code)) {
                                // Switch cases share one scope, so this is the env declared under
                                // case 2; it must be assigned again here before use.
                                env = "PROD";
                                if (sandbox) {
                                    env = "TEST";
                                }
                                a_2.a().b(payImpl.activity, params, payImpl.orderResponse.getToken(), env);
                            } else if ("1007".equals(optionCallback.code)) {
                                env = "PROD";
                                if (sandbox) {
                                    env = "TEST";
                                }
                                a_2.a().a(payImpl.activity, params, payImpl.orderResponse.getToken(), env);
                            } else {
                                params.put("paymentOption", "wallet");
                                params.put("paymentCode", payMode);
                                env = "PROD";
                                if (sandbox) {
                                    env = "TEST";
                                }
                                a_2.a().a(payImpl.activity, params, payImpl.orderResponse.getToken(), env, payImpl.primaryColor, payImpl.textColor);
                            }
                            optionCallback.success();
                        }
                        break;
                    default:
                        payImpl.log("CashFreeServiceImpl. err no support error:" + optionCallback.name, 6);
                        optionCallback.fail("CashFreeServiceImpl. err no support error:" + optionCallback.name);
                        break;
                }
            }
        } else {
            PaymentListener serviceListener = payImpl.listener;
            if (serviceListener != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err task info error.");
                serviceListener.onError(error);
            }
            if (optionCallback != null) {
                optionCallback.fail("CashFreeServiceImpl. err task info error.");
            }
        }
        ResultDispatcher.dispatch(activity, payOrder, orderResponse, CallbackUtils.CallbackWrapper.wrap(optionCallback), optionCallback);
    }

    @Override
    public void pay(PayCallback.Basic basicCallback) {
        if (payImpl == null) {
            logError(6, "PayCashFreeOrder the PayImpl obj is null.");
            return;
        }
        if (payImpl.orderResponse == null) {
            PaymentListener serviceListener = payImpl.listener;
            if (serviceListener != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err orderResponse is null.");
                serviceListener.onError(error);
            }
            if (basicCallback != null) {
                basicCallback.fail("CashFreeServiceImpl. err orderResponse is null.");
            }
        } else if (payImpl.activity == null) {
            PaymentListener serviceListener = payImpl.listener;
            if (serviceListener != null) {
                PayError error = new PayError(6, "CashFreeServiceImpl. err mActivity is null.");
                serviceListener.onError(error);
            }
            if (basicCallback != null) {
                basicCallback.fail("CashFreeServiceImpl. err mActivity is null.");
            }
        } else {
            HashMap params = new HashMap();
            payImpl.addParams(params);
            String env = "PROD";
            if (PaySdk.getConfig().isTest()) {
                env = "TEST";
            }
            a_2.a().a(payImpl.activity, params, payImpl.orderResponse.getToken(), env, payImpl.primaryColor, payImpl.textColor);
            ViewUtils.onPayLaunched(payImpl.activity);
            if (basicCallback != null) {
                basicCallback.success();
            }
        }
        ResultDispatcher.dispatch(activity, payOrder, orderResponse, CallbackUtils.CallbackWrapper.wrap(basicCallback), basicCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(LOG, "request code:" + requestCode + ", result code:" + resultCode + ", data:" + data);
        // Results for any other request code are ignored, so unrelated activity results produce no
        // listener calls.
        if (requestCode != a_2.c_3) {
            return;
        }
        // The extras are reported to the server only when the order, its response and the activity
        // are all present; listener notification below does not depend on this.
        if (orderResponse != null && activity != null && payOrder != null) {
            HashMap params = new HashMap();
            if (data != null && data.getExtras() != null) {
                Bundle response = data.getExtras();
                Set keySet = response.keySet();
                if (keySet != null) {
                    Iterator it = keySet.iterator();

                    while (it.hasNext()) {
                        Object obj = it.next();
                        // Bundle.getString with a default gives "" for keys holding non-String
                        // values, so every reported value is a string.
                        params.put((String) obj, response.getString((String) obj, ""));
                    }
                }
            }

            // Sent before the status is mapped; its reply goes only to TransactionParamCallback.
            TransactionRequest.create(activity, payOrder.getMid(), orderResponse.getOrderId(), params, new TransactionParamCallback(this)).execute();
        }
        if (data != null && data.getExtras() != null) {
            String status = data.getStringExtra("txStatus");
            // The full extras dump is logged only in test config.
            if (PaySdk.getConfig().isTest()) {
                Logger.debug(LOG, "ReqCode : " + a_2.c_3);
                Logger.debug(LOG, "API Response : ");
                if (data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    Iterator keys = extras.keySet().iterator();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        if (extras.getString(key) != null) {
                            String val = extras.getString(key);
                            Logger.debug(LOG, "onActivityResult:" + key + " : " + val);
                        }
                    }
                }
            }
            String message;
            // Status mapping: SUCCESS calls onSuccess, FAILED sends code 4 with txMsg, CANCELLED
            // calls onCancel, PENDING or FLAGGED goes to handlePending, and anything else sends
            // code 7. A missing txStatus is null, which matches no string here, so it reports
            // "unknown err. :null".
            if ("SUCCESS".equalsIgnoreCase(status)) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else if ("FAILED".equalsIgnoreCase(status)) {
                message = data.getStringExtra("txMsg");
                if (TextUtils.isEmpty(message)) {
                    // Used when the result carries no txMsg, so the listener always gets a
                    // non-empty message.
                    message = "transaction fail.";
                }
                notifyError(4, message);
            } else if ("CANCELLED".equalsIgnoreCase(status)) {
                if (listener != null) {
                    listener.onCancel();
                }
            } else if (!"PENDING".equalsIgnoreCase(status) && !"FLAGGED".equalsIgnoreCase(status)) {
                notifyError(7, "unknown err. :" + status);
            } else {
                handlePending(data);
            }
        } else {
            // Covers both a null Intent and an Intent without extras.
            notifyError(7, "PayCashFreeOrder. onActivityResult data is null.");
        }
    }

    /**
     * Called for both PENDING and FLAGGED; does nothing when no listener is attached, and falls
     * back to a fixed message when txMsg is empty.
     */
    public final void handlePending(Intent response) {
        if (listener != null) {
            String msg = response.getStringExtra("txMsg");
            if (TextUtils.isEmpty(msg)) {
                msg = "transaction pending.";
            }

            this.listener.onPending(msg);
        }
    }

    /**
     * Always logs code 5 with a fixed message; it does not call the listener directly.
     */
    public final void onServerError() {
        this.logError(5, "PayCashFreeOrder server error. try it later.");
    }

    /**
     * When no listener is attached the error is dropped without any log.
     */
    public final void notifyError(int code, String msg) {
        if (listener != null) {
            PayError error = new PayError(code, msg);
            listener.onError(error);
        }
    }
}
