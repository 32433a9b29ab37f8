/*
 * Empty abstract BasePayPresenter subtype, used as the type argument of UpiView.
 */
package upi.mvp;

import sdk.pay.core.payment.mvp.base.BasePayPresenter;

public abstract class BaseUpiPresenter extends BasePayPresenter {
}
