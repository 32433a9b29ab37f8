/*
 * Presents Cashfree as a PayChannel. It reports which payment options and wallet codes it accepts
 * and names its bundled netbanking list assets and its cache name. It passes order creation,
 * payment start and pay view construction on to the Cashfree accessor, PayNativeActivity and
 * CashFreeOrder.
 */
package app.pay.cashfree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lanreza.paysdk.AppContextHolder;
import com.lanreza.paysdk.channel.PayChannel;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;

import sdk.pay.core.payment.util.PaymentCallback;
import sdk.pay.core.payment.flow.PaymentListener;
import sdk.pay.core.payment.flow.handler.GatewayHandler;

/**
 * Cashfree channel. Its two bank list assets are the bundled lists used by the netbanking
 * fallback.
 */
public class CashfreePaymentGateway implements PayChannel {

    @Override
    public void init(Application application) {

    }

    @Override
    public boolean isOptionSupported(PaymentOption option) {
        return option == PaymentOption.CARD
                || option == PaymentOption.UPI
                || option == PaymentOption.NET_BANKING
                || option == PaymentOption.WALLETS;
    }

    @Override
    public boolean isOptionSupportedFor(PaymentOption option, String optionCode) {
        return !TextUtils.isEmpty(optionCode)
                && option != null
                && option == PaymentOption.WALLETS
                && CashfreeWalletCodes.isKnownCode(optionCode);
    }

    @Override
    public String[] getPermissions(Context context) {
        // Asks the Cashfree accessor, giving it the application context held by AppContextHolder.
        return com.cashfree.pg.a_2.a().a(AppContextHolder.get().getApplicationContext());
    }

    @Override
    public String getPopularBankListAsset() {
        // Read by the netbanking presenter when both cached lists are empty.
        return "data/cashfreePopularNetBankingList.json";
    }

    @Override
    public String getAllBankListAsset() {
        // Read in the same fallback.
        return "data/cashfreeAllNetBankingList.json";
    }

    @Override
    public void createOrder(Context context, PaymentOption option, String optionCode, PaymentCallback callback) {
        // A blank code, a null option or a null context completes the callback at once without
        // calling Cashfree.
        if (TextUtils.isEmpty(optionCode)
                || option == null
                || context == null) {
            callback.onComplete();
            return;
        }
        // Only wallet code 1009 reaches Cashfree, with the callback wrapped in
        // CashfreeCallbackAdapter; for example, WALLETS with 1001 and UPI with 1009 both call
        // onComplete directly.
        if (option == PaymentOption.WALLETS && "1009".equals(optionCode)) {
            com.cashfree.pg.a_2.a().a(context, new CashfreeCallbackAdapter(this, callback));
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void startPay(Activity activity, PayOrder payOrder, String optionCode, String cashfreeWallet, int requestCode) {
        PayNativeActivity.start(activity, payOrder, optionCode, cashfreeWallet, requestCode);
    }

    @Override
    public GatewayHandler createPayView(Activity activity, PaymentListener listener) {
        return new CashFreeOrder(activity, listener);
    }


    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isReady() {
        try {
            // Readiness depends only on whether the class com.cashfree.pg.a can be loaded by name.
            Class.forName("com.cashfree.pg.a");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public String getName() {
        // Used as the prefix of NetBankingPresenter cache keys, as in cashfree_banking_all_cache.
        return "cashfree";
    }

    @Override
    public String getChannelId() {
        return "cashfree_netbanking_v2";
    }
}
