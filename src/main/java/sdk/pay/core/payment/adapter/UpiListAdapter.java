/*
 * Each item row shows the UPI app's icon in pay_item_icon and makes that view visible.
 */
package sdk.pay.core.payment.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lanreza.paysdk.R;
import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.UpiClient;

import java.util.List;

/**
 * The UPI apps, each with its icon.
 */
public class UpiListAdapter extends BankListAdapter {
    public UpiListAdapter(List<HeaderListData> items) {
        super(items);
    }

    @Override
    protected void bindItem(View view, HeaderListData item) {
        ImageView icon = view.findViewById(R.id.pay_item_icon);
        // The cast holds only when every item entry in this list is a UpiClient. Any other
        // subclass of HeaderListData throws ClassCastException here.
        icon.setImageDrawable(((UpiClient) item).icon);
        icon.setVisibility(View.VISIBLE);
    }
}
