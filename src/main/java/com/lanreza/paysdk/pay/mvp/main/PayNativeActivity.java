/*
 * Runs one payment from start to end. onCreate reads the order from the intent and builds the
 * "cashfree" gateway handler with paymentListener. It asks the handler to create the order while
 * the loading view shows. Once ready() fires, the player picks card, UPI, net banking, checkout or
 * a wallet. UPI and net banking open child screens, whose results come back through
 * onActivityResult and go on to the handler. Every outcome reaches paymentListener, which finishes
 * the screen once.
 */
package com.lanreza.paysdk.pay.mvp.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lanreza.paysdk.PaySdk;
import com.lanreza.paysdk.R;
import com.lanreza.paysdk.channel.PayChannel;
import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.lanreza.paysdk.pay.mvp.netbanking.NetBankingActivity;
import com.lanreza.paysdk.pay.mvp.upi.UpiClientActivity;

import app.pay.cashfree.CashfreeWalletCodes;
import app.sdk.core.common.flow.PaymentCallbacks;
import app.sdk.core.common.flow.handler.PayCallback;
import sdk.pay.core.payment.flow.handler.GatewayHandler;
import sdk.pay.core.payment.util.PaymentCallback;

/**
 * The pay screen: creates the order on the pay server through the channel's gateway, then pays
 * it the way the player picks. It ends with a result that PaySdk.handleActivityResult reads.
 */
public class PayNativeActivity extends AbstractBasePayActivity {
    /**
     * These keys are written by start() and read back in onCreate.
     */
    public static final String EXTRA_ORDER = "pay_order";
    public static final String EXTRA_OPTION_CODE = "pay_option_code";
    public static final String EXTRA_WALLET = "pay_wallet";
    /**
     * Request codes of the child screens. Any other code that returns is passed to the handler.
     */
    public static final int REQUEST_UPI = 1;
    public static final int REQUEST_NET_BANKING = 2;

    public PayOrder order;
    public PayChannel channel;
    public GatewayHandler handler;

    /**
     * Success, error and pending all go through end(), which gives RESULT_OK with a status extra.
     * Cancel finishes with RESULT_CANCELED and no data, which handleActivityResult reports as
     * onBackPressedCancel.
     */
    public final PaymentCallbacks.Adapter paymentListener = new PaymentCallbacks.Adapter() {
        @Override
        public void onSuccess() {
            end(PaySdk.STATUS_SUCCESS, 0, null);
        }

        @Override
        public void onError(PayError error) {
            end(PaySdk.STATUS_ERROR, error.getCode(), error.getMsg());
        }

        @Override
        public void onCancel() {
            // The check stops a late callback from overwriting a result after the screen has
            // already begun to finish.
            if (!isFinishing()) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        @Override
        public void onPending(String tips) {
            end(PaySdk.STATUS_PENDING, 0, tips);
        }
    };

    public static void start(Activity activity, PayOrder order, String optionCode, String wallet, int requestCode) {
        Intent intent = new Intent(activity, PayNativeActivity.class)
                .putExtra(EXTRA_ORDER, order)
                .putExtra(EXTRA_OPTION_CODE, optionCode)
                .putExtra(EXTRA_WALLET, wallet);
        // The caller gets the result in its onActivityResult under this requestCode. PaySdk.pay
        // passes the same code that it stores.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_act_native);
        loadingView = findViewById(R.id.pay_loading);
        order = (PayOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        // The channel is always looked up as "cashfree", whatever the order's payType holds.
        channel = PaySdk.getInstance().registry.getChannel("cashfree");
        handler = PaySdk.getInstance().registry.createPayView(this, paymentListener, "cashfree");

        // The listeners are attached at once, but the options group is only made visible in
        // ready() below.
        findViewById(R.id.pay_card).setOnClickListener(v -> payCard());
        findViewById(R.id.pay_upi).setOnClickListener(v -> startActivityForResult(
                new Intent(this, UpiClientActivity.class).putExtra(UpiClientActivity.EXTRA_ORDER_ID, order.getmOrderId()), REQUEST_UPI));
        findViewById(R.id.pay_netbanking).setOnClickListener(v -> startActivityForResult(
                new Intent(this, NetBankingActivity.class).putExtra(NetBankingActivity.EXTRA_GATEWAY, channel.getName()), REQUEST_NET_BANKING));
        findViewById(R.id.pay_checkout).setOnClickListener(v -> handler.pay(new PayCallback.Basic()));
        LinearLayout wallets = findViewById(R.id.pay_wallets);
        // One button is added for each wallet code. The loop variable is final, so each click
        // handler keeps its own code.
        for (final String code : CashfreeWalletCodes.codeMap.keySet()) {
            Button button = new Button(this);
            button.setText(getString(R.string.pay_wallet, code));
            button.setOnClickListener(v -> payWallet(code));
            wallets.addView(button);
        }

        // The loading view stays up until createOrder calls ready() or fail().
        showLoading();
        handler.createOrder(order, new PayCallback() {
            @Override
            public void ready() {
                hideLoading();
                findViewById(R.id.pay_options).setVisibility(android.view.View.VISIBLE);
                // The extra may be null. Whether it is paid at once is left to isSupported.
                String wallet = getIntent().getStringExtra(EXTRA_WALLET);
                // A wallet the game names is paid at once when a channel supports it.
                if (PaySdk.getInstance().registry.isSupported(PaymentOption.WALLETS, wallet)) {
                    payWallet(wallet);
                }
            }

            @Override
            public void fail(String msg) {
                // A failure to create the order ends the screen as STATUS_ERROR with code 6 and
                // the gateway's message.
                paymentListener.onError(new PayError(6, msg));
            }
        });
    }

    /**
     * The card fields are read as trimmed strings and passed to the handler with no checks in this
     * method.
     */
    public void payCard() {
        PayCallback.Card card = new PayCallback.Card();
        card.number = text(R.id.pay_card_number);
        card.holder = text(R.id.pay_card_holder);
        card.expiryMonth = text(R.id.pay_card_month);
        card.expiryYear = text(R.id.pay_card_year);
        card.cvv = text(R.id.pay_card_cvv);
        card.save = ((CheckBox) findViewById(R.id.pay_card_save)).isChecked();
        handler.payCard(card);
    }

    /**
     * The wallet is paid in two steps. First the channel creates a wallet order. Only when that
     * reports onComplete is the option handed to the gateway handler. isReady is ignored.
     */
    public void payWallet(final String code) {
        channel.createOrder(this, PaymentOption.WALLETS, code, new PaymentCallback() {
            @Override
            public void onComplete() {
                PayCallback.Option option = new PayCallback.Option();
                option.optionType = PaymentOption.WALLETS;
                option.code = code;
                option.name = getString(R.string.pay_wallet, code);
                handler.payOption(option);
            }

            @Override
            public void isReady() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the UPI picker was cancelled or gave no data, nothing happens and the player stays on
        // this screen.
        if (requestCode == REQUEST_UPI) {
            if (resultCode == RESULT_OK && data != null) {
                PayCallback.Upi upi = new PayCallback.Upi();
                upi.packageName = data.getStringExtra(UpiClientActivity.EXTRA_PACKAGE);
                handler.payUpi(upi);
            }
        } else if (requestCode == REQUEST_NET_BANKING) {
            if (resultCode == RESULT_OK && data != null) {
                PayCallback.Option option = new PayCallback.Option();
                option.optionType = PaymentOption.NET_BANKING;
                option.code = data.getStringExtra(NetBankingActivity.EXTRA_CODE);
                option.name = data.getStringExtra(NetBankingActivity.EXTRA_NAME);
                handler.payOption(option);
            }
        } else {
            // Results of screens that the gateway handler started itself are passed back to it
            // here.
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is cleared before the activity is torn down.
        handler.clear();
        super.onDestroy();
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * The isFinishing check means only the first outcome becomes the result.
     */
    private void end(String status, int code, String msg) {
        if (isFinishing()) {
            return;
        }
        Intent result = new Intent().putExtra(PaySdk.RESULT_STATUS, status);
        // An empty or null message is left out, so getStringExtra(RESULT_MSG) reads null later.
        if (!TextUtils.isEmpty(msg)) {
            result.putExtra(PaySdk.RESULT_MSG, msg);
        }
        // The code is always written: 0 for success and pending, and the gateway's code for
        // errors. For example, onPending("wait") gives status pending, message "wait" and code 0,
        // which becomes onTranPending(orderId, "wait").
        setResult(RESULT_OK, result.putExtra(PaySdk.RESULT_CODE, code));
        finish();
    }
}
