/*
 * Rows are inflated from the activity instead of the parent's context, so they take the activity's
 * theme. Everything else comes from BankListAdapter.
 */
package sdk.pay.core.payment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanreza.paysdk.pay.model.HeaderListData;

import java.util.List;

/**
 * The banks, inflated with the bank screen's own theme.
 */
public class NetBankingListAdapter extends BankListAdapter {
    public final Activity activity;

    public NetBankingListAdapter(Activity activity, List<HeaderListData> items) {
        super(items);
        this.activity = activity;
    }

    @Override
    protected LayoutInflater inflater(ViewGroup parent) {
        return LayoutInflater.from(activity);
    }
}
