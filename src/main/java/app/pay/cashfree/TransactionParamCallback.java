/*
 * Handles the server reply to the transaction-parameter request from
 * CashFreeOrder.onActivityResult: a non-null reply is only logged as JSON under CashFreeOrder's
 * log tag, and failures are ignored.
 */
package app.pay.cashfree;

import com.lanreza.paysdk.pay.network.response.SendTranParamResponse;

import sdk.pay.core.common.Logger;
import sdk.pay.core.http.ResponseListener;
import sdk.pay.core.payment.util.JsonUtils;

public class TransactionParamCallback implements ResponseListener {
    @Override
    public void onResponseSuccess(Object response, Object extraData, boolean isCache) {
        SendTranParamResponse res = (SendTranParamResponse) response;
        if (res != null) {
            Logger.debug(CashFreeOrder.LOG, JsonUtils.toJson(res));
        }

    }

    public TransactionParamCallback(CashFreeOrder order) {
    }

    @Override
    public void onResponseFailure(Exception e, Object extraData) {
    }
}
