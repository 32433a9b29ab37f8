package app.pay.cashfree;

import com.lanreza.paysdk.pay.network.response.SendTranParamResponse;

import app.sdk.core.common.util.JsonUtils;
import app.sdk.core.log.Logger;
import app.sdk.core.net.ResponseListener;

public class TransactionParamCallback implements ResponseListener {
    @Override
    public void onResponse(Object response, Object extraData, boolean isCache) {
        Object result = response;
        SendTranParamResponse res = (SendTranParamResponse) result;
        if (res != null) {
            Logger.debug(CashFreeOrder.LOG, JsonUtils.toJson(res));
        }

    }

    public TransactionParamCallback(CashFreeOrder order) {
    }

    @Override
    public void onError(Exception e, Object extraData) {
    }
}
