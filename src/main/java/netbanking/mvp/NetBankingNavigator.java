/*
 * Sends PaymentNavigator's finish and show-result calls to the netbanking screen. The view is read
 * from the presenter on each call, so a null view turns both calls into no-ops.
 */
package netbanking.mvp;

import com.lanreza.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.lanreza.paysdk.pay.mvp.netbanking.NetBankingActivity;

import sdk.pay.core.payment.flow.PaymentNavigator;

public class NetBankingNavigator extends PaymentNavigator {
    public final NetBankingPresenter presenter;

    public NetBankingNavigator(NetBankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishActivity() {
        NetBankingView<BaseNetBankingPresenter> view = presenter.view;
        // The view must be a NetBankingActivity, or the cast throws ClassCastException.
        if (view != null) {
            ((NetBankingActivity) view).finish();
        }
    }

    @Override
    public void showResult() {
        NetBankingView<BaseNetBankingPresenter> view = presenter.view;
        if (view != null) {
            ((AbstractBasePayActivity) view).displayResult();
        }
    }
}
