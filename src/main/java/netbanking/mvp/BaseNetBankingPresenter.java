/*
 * Empty abstract BasePayPresenter subtype, used as the type argument of NetBankingView.
 */
package netbanking.mvp;

import sdk.pay.core.payment.mvp.base.BasePayPresenter;

public abstract class BaseNetBankingPresenter extends BasePayPresenter {
}
