package app.sdk.core.pay.cashfree.net.task;

import android.app.Activity;

import sdk.pay.core.http.RequestParams;
import sdk.pay.core.payment.net.request.HttpRequest;

/**
 * The order request of a pay screen: its reply is dropped once the screen is gone.
 */
public class OrderRequestTask extends HttpRequest {
    public final Activity activity;

    public OrderRequestTask(Activity activity, RequestParams params, String api) {
        super(activity, params, api);
        this.activity = activity;
    }

    @Override
    protected void deliver(Object response, Exception error) {
        if (activity != null && !activity.isFinishing()) {
            super.deliver(response, error);
        }
    }
}
