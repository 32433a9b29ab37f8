package com.lanreza.paysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalia.example.ExampleActivity;
import com.bravalia.example.Host;
import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.NetBanking;
import com.lanreza.paysdk.pay.mvp.base.AbstractBasePayActivity;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;
import com.lanreza.paysdk.pay.mvp.netbanking.NetBankingActivity;
import com.lanreza.paysdk.pay.mvp.upi.UpiClientActivity;
import com.lanreza.paysdk.pay.network.response.NetBankingListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import netbanking.mvp.NetBankingListCallback;
import sdk.pay.core.common.CacheStore;
import sdk.pay.core.payment.adapter.BankListAdapter;

@RunWith(RobolectricTestRunner.class)
public class BankScreensTest {
    static void installUpiApp(String packageName, String label) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(app);
        ResolveInfo pay = new ResolveInfo();
        pay.activityInfo = new ActivityInfo();
        pay.activityInfo.packageName = packageName;
        pay.activityInfo.name = packageName + ".Pay";
        pay.activityInfo.applicationInfo = app.applicationInfo;
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), pay);
    }

    /** The rows a screen shows, once its list is set. */
    static List<String> rows(AbstractBasePayActivity screen, RecyclerView list) {
        // Waits for an adapter and for the loading view to leave VISIBLE; reading items earlier
        // could catch a list that is not yet filled.
        Host.await("list", () -> list.getAdapter() != null && screen.loadingView.getVisibility() != android.view.View.VISIBLE);
        List<String> rows = new ArrayList<>();
        // Header rows are HeaderListData too, so section titles such as "Popular banks" appear
        // among the results.
        for (HeaderListData item : ((BankListAdapter) list.getAdapter()).items) {
            rows.add(item.getTitle());
        }
        return rows;
    }

    static void tap(RecyclerView list, int position) {
        // Robolectric does no layout by itself; measuring and laying out at 1080 by 4000 binds
        // enough rows that findViewHolderForAdapterPosition returns a holder instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static NetBankingActivity bankScreen() {
        // The gateway extra selects the cashfree lists; the cache key checked below carries the
        // same prefix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetBankingActivity.class)
                .putExtra(NetBankingActivity.EXTRA_GATEWAY, "cashfree");
        return Robolectric.buildActivity(NetBankingActivity.class, intent).setup().get();
    }

    @Test
    public void theUpiScreenListsTheAppsAndPaysWithThePickedOne() {
        installUpiApp("in.example.upione", "Upi One");
        installUpiApp("in.example.upitwo", "Upi Two");
        PayNativeActivity pay = PayFlowTest.payScreen(Host.start(), "U1");
        pay.findViewById(R.id.pay_upi).performClick();
        UpiClientActivity upi = Host.open(pay, UpiClientActivity.class);
        // Row 0 is the "UPI" header, so position 2 is the second app, Upi Two.
        assertEquals(List.of("UPI", "Upi One", "Upi Two"), rows(upi, upi.recyclerView));
        tap(upi.recyclerView, 2);
        Host.deliver(pay, upi);
        // The picked package reaches the checkout as the upiApp extra.
        assertEquals("in.example.upitwo", PayFlowTest.checkout(pay, "c(4)").getIntent().getStringExtra("upiApp"));
    }

    @Test
    public void withoutUpiAppsTheListIsEmpty() {
        PayNativeActivity pay = PayFlowTest.payScreen(Host.start(), "U2");
        pay.findViewById(R.id.pay_upi).performClick();
        UpiClientActivity upi = Host.open(pay, UpiClientActivity.class);
        assertEquals(List.of(), rows(upi, upi.recyclerView));
    }

    @Test
    public void theBankScreenShowsTheServersEnabledBanksAndPaysWithThePickedOne() {
        PayNativeActivity pay = PayFlowTest.payScreen(Host.start(), "N1");
        pay.findViewById(R.id.pay_netbanking).performClick();
        NetBankingActivity banks = Host.open(pay, NetBankingActivity.class);
        assertEquals(List.of("Popular banks", "State Bank", "City Bank", "All banks", "State Bank", "City Bank", "Harbour Bank"),
                rows(banks, banks.recyclerView));
        // Row 0 is the "Popular banks" header, so position 2 is the second popular bank, whose
        // code reaches the checkout as paymentCode.
        tap(banks.recyclerView, 2);
        Host.deliver(pay, banks);
        java.util.Map<?, ?> params = PayFlowTest.params(PayFlowTest.checkout(pay, "a(6)"));
        assertEquals("nb", params.get("paymentOption"));
        assertEquals("3022", params.get("paymentCode"));
    }

    @Test
    public void aBankListArrivingAfterTheScreenIsDestroyedWithoutFinishingIsDropped() {
        Host.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetBankingActivity.class)
                .putExtra(NetBankingActivity.EXTRA_GATEWAY, "cashfree");
        ActivityController<NetBankingActivity> screen = Robolectric.buildActivity(NetBankingActivity.class, intent).setup();
        NetBankingActivity banks = screen.get();
        // Destroys the screen without finishing it, then feeds a bank list to the callback as a
        // late reply would.
        screen.pause().stop().destroy();
        // Copied before the late reply so any change to headers shows as a difference.
        List<HeaderListData> shown = new ArrayList<>(banks.presenter.headers);
        NetBankingListResponse reply = new NetBankingListResponse();
        reply.allList = List.of(new NetBanking("3022", "State Bank", true));
        new NetBankingListCallback(banks.presenter).onResponseSuccess(reply, null, false);
        assertEquals(shown, banks.presenter.headers);
    }

    @Test
    public void withoutTheServerTheBanksComeFromTheCacheElseFromTheAssets() {
        Host.start();
        NetBankingActivity online = bankScreen();
        List<String> served = rows(online, online.recyclerView);
        // The cache entry is written after the online list shows, so this waits for it before
        // stopping the server.
        Host.await("cache", () -> CacheStore.getInstance(online).load("cashfree_banking_all_cache") != null);
        Host.stopServer();
        try {
            NetBankingActivity cached = bankScreen();
            assertEquals(served, rows(cached, cached.recyclerView));
            // Clearing pay_cache removes that entry, leaving only the bundled bank list.
            RuntimeEnvironment.getApplication().getSharedPreferences("pay_cache", 0).edit().clear().commit();
            NetBankingActivity bundled = bankScreen();
            assertEquals(List.of("Popular banks", "Axis Bank", "HDFC Bank", "All banks", "Axis Bank", "HDFC Bank", "ICICI Bank",
                    "State Bank of India"), rows(bundled, bundled.recyclerView));
        } finally {
            // Restarts the shared server even when an assertion fails, so later tests still find
            // it on the port.
            Host.server();
        }
    }
}
