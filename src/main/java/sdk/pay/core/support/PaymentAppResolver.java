package sdk.pay.core.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Finds the apps that pay by UPI, and checks the card data the player entered.
 */
public final class PaymentAppResolver {
    private PaymentAppResolver() {
    }

    /**
     * The packages that answer a upi://pay link; none without a channel to pay through.
     */
    public static String[] getApps(Context context, String payType) {
        if (TextUtils.isEmpty(payType)) {
            return new String[0];
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
        Set<String> packages = new LinkedHashSet<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages.toArray(new String[0]);
    }

    /**
     * A saved card is paid by its id and cvv.
     */
    public static boolean saveCard(String number, String cardId, String cvv) {
        return !TextUtils.isEmpty(cardId) && isCvv(cvv);
    }

    public static boolean addCard(String number, String holder, String month, String year, String cvv) {
        return number != null && number.matches("\\d{12,19}")
                && holder != null && !holder.trim().isEmpty()
                && month != null && month.matches("0?[1-9]|1[0-2]")
                && year != null && year.matches("\\d{2}|\\d{4}")
                && isCvv(cvv);
    }

    private static boolean isCvv(String cvv) {
        return cvv != null && cvv.matches("\\d{3,4}");
    }
}
