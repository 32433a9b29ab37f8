/*
 * Receives the bank list network reply for NetBankingPresenter and writes the result straight into
 * its fields, then picks the follow-up background task from what arrived.
 */
package netbanking.mvp;

import com.lanreza.paysdk.pay.network.response.NetBankingListResponse;

import sdk.pay.core.common.Logger;
import sdk.pay.core.http.ResponseListener;

public class NetBankingListCallback implements ResponseListener {
    public final NetBankingPresenter presenter;

    public NetBankingListCallback(NetBankingPresenter presenter) {
        this.presenter = presenter;
    }

    // Task 1 saves the lists to the cache, task 2 loads them from the cache or assets.
    @Override
    public void onResponseFailure(Exception exception, Object extra) {
        Logger.warn(presenter.logTag, "onResponseFailure :" + (exception != null ? exception.getMessage() : "null"));
        presenter.runTask(2, true);
    }

    @Override
    public void onResponseSuccess(Object result, Object extra, boolean fromCache) {
        // A null reply is handled like a failure and falls back to the cached or bundled lists.
        NetBankingListResponse response = (NetBankingListResponse) result;
        if (response == null) {
            Logger.warn(presenter.logTag, "response null");
            presenter.runTask(2, true);
            return;
        }
        presenter.allBanks = response.getAllList();
        presenter.popularBanks = response.getPopularList();
        // One non-empty list is enough: for example, an empty all list with three popular banks
        // still redraws, and task 1 then saves only the popular list.
        if (presenter.hasItems(presenter.allBanks) || presenter.hasItems(presenter.popularBanks)) {
            presenter.updateAdapter();
            presenter.runTask(1, false);
        } else {
            presenter.runTask(2, true);
        }
    }
}
