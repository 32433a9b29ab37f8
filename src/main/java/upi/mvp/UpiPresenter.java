/*
 * Lists the payment apps that PaymentAppResolver returns for one order. Task 1 passes the UPI pay
 * type of the order found by orderId and turns each package that PackageManager can resolve into a
 * UpiClient row in headers. onTaskFinished then adds a title row on top and hands headers to a new
 * UpiListAdapter on the activity's RecyclerView.
 */
package upi.mvp;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.lanreza.paysdk.PaySdk;
import com.lanreza.paysdk.R;
import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.model.UpiClient;
import com.lanreza.paysdk.pay.mvp.upi.UpiClientActivity;

import sdk.pay.core.common.Logger;
import sdk.pay.core.support.PaymentAppResolver;
import sdk.pay.core.payment.adapter.BankListAdapter;
import sdk.pay.core.payment.adapter.UpiListAdapter;

import java.util.List;

public class UpiPresenter extends BaseUpiPresenter {
    public final Logger.LogTag logTag = new Logger.LogTag("UpiPresenter");

    public String orderId;
    public ComponentActivity activity;
    public UpiView<BaseUpiPresenter> view;
    /**
     * Not created here and not cleared by task 1, so it must be set, and empty, before that task
     * runs.
     */
    public List<HeaderListData> headers;

    // Task 1 collects the installed UPI apps.
    @Override
    public void doInBackground(int task) {
        if (task == 1) {
            // A detached presenter does no work and leaves headers as they were.
            if (this.activity == null) {
                return;
            }
            // The try covers the whole loop, so one package that PackageManager cannot find ends
            // the scan; rows added before it stay.
            try {
                PackageManager pm = this.activity.getApplicationContext().getPackageManager();
                PayOrder order = PaySdk.getInstance().getOrder(this.orderId);
                // When no order is found for orderId, null is passed as the pay type.
                for (String packageName : PaymentAppResolver.getApps(this.activity, order != null ? order.getPayType(PaymentOption.UPI, null) : null)) {
                    PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
                    if (info != null) {
                        String name = info.applicationInfo.loadLabel(pm).toString();
                        Drawable icon = info.applicationInfo.loadIcon(pm);
                        // A row needs a package name, a non-empty label and an icon; any package
                        // missing one of these is skipped.
                        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(name) && icon != null) {
                            this.headers.add(new UpiClient(packageName, name, icon));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFinished(int task) {
        if (task == 1) {
            // An empty list gets only a warning and no title, but the adapter is still set, so the
            // screen shows an empty list.
            if (this.headers.size() == 0) {
                Logger.warn(this.logTag, "upi list null");
            } else {
                // The title string comes from activity, so the task must finish before onDetach
                // clears it.
                this.headers.add(0, new HeaderListData(this.activity.getString(R.string.pay_native_upi).toUpperCase()));
            }
            if (this.view != null) {
                UpiClientActivity upiClientActivity = (UpiClientActivity) this.view;
                BankListAdapter adapter = new UpiListAdapter(this.headers);
                adapter.listener = upiClientActivity;
                upiClientActivity.recyclerView.setAdapter(adapter);
            }
        }
    }

    public UpiPresenter(ComponentActivity activity, UpiView<BaseUpiPresenter> view) {
        this.activity = activity;
        this.view = view;
        ((UpiClientActivity) view).setPresenter(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }
}
