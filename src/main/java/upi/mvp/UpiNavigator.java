/*
 * Sends PaymentNavigator's finish and show-result calls to the UPI client screen. The view is read
 * from UpiPresenter each time, so a null view makes both calls do nothing.
 */
package upi.mvp;

import com.lanreza.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.lanreza.paysdk.pay.mvp.upi.UpiClientActivity;

import sdk.pay.core.payment.flow.PaymentNavigator;

public class UpiNavigator extends PaymentNavigator {
    public final UpiPresenter presenter;

    public UpiNavigator(UpiPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishActivity() {
        UpiView<BaseUpiPresenter> view = this.presenter.view;
        // The view must be a UpiClientActivity, or the cast throws.
        if (view != null) {
            ((UpiClientActivity) view).finish();
        }
    }

    @Override
    public void showResult() {
        UpiView<BaseUpiPresenter> view = this.presenter.view;
        if (view != null) {
            ((AbstractBasePayActivity) view).displayResult();
        }
    }
}
