package app.sdk.core.common.util;

import android.app.Activity;

import com.lanreza.paysdk.pay.mvp.base.AbstractBasePayActivity;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * The gateway's checkout is on its way: the pay screen stops showing its loading.
     */
    public static void onPayLaunched(Activity activity) {
        if (activity instanceof AbstractBasePayActivity) {
            ((AbstractBasePayActivity) activity).hideLoading();
        }
    }
}
