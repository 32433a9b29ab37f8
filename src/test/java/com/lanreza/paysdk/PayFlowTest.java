/*
 * Drives the pay flow from the game's startPay bridge call. PayNativeActivity creates the order on
 * the server, the player picks card, wallet or checkout, and CheckoutActivity opens with a "call"
 * extra naming the gateway call and a "params" map. Results go back up through Host.deliver, and
 * the game's outcome is read from the latest toast or from requests the server logged.
 * a_2.setTestAnswer chooses the checkout's answer; with null it answers unpaid, and @After resets
 * it so a paid answer set in one test does not carry into later ones.
 */
package com.lanreza.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravalia.example.ExampleActivity;
import com.bravalia.example.Host;
import com.cashfree.pg.a_2;
import com.cashfree.pg.ui.CheckoutActivity;
import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * Fixed mid 1001, uid u1 and amount 99; only the order id and checksum vary, and an empty
     * checksum makes the server refuse the order.
     */
    static String order(String orderId, String checksum) {
        return "{\"mid\":\"1001\",\"mOrderId\":\"" + orderId + "\",\"uid\":\"u1\",\"phoneNum\":\"9000000001\","
                + "\"channel_id\":\"\",\"payAmount\":\"99\",\"callbackUrl\":\"https://game.example/cb\","
                + "\"clientType\":\"android\",\"checksum\":\"" + checksum + "\"}";
    }

    /** The game starts an order; the pay screen is ready once the server has the order. */
    static PayNativeActivity payScreen(ExampleActivity host, String orderId) {
        // The host must already be built with the server running, as Host.start does.
        host.call("startPay", order(orderId, "c1"));
        PayNativeActivity pay = Host.open(host, PayNativeActivity.class);
        // Visible options mean the order reply arrived; a refused order finishes the screen
        // instead, and this wait would then time out.
        Host.await("order " + orderId, () -> pay.findViewById(R.id.pay_options).getVisibility() == View.VISIBLE);
        return pay;
    }

    static CheckoutActivity checkout(PayNativeActivity pay, String call) {
        CheckoutActivity checkout = Host.open(pay, CheckoutActivity.class);
        // Values seen in these tests: "a(6)" for card, plain checkout and wallet 1001, "b(4)" for
        // wallet 1009, "c(4)" for UPI.
        assertEquals(call, checkout.getIntent().getStringExtra("call"));
        return checkout;
    }

    static Map<?, ?> params(CheckoutActivity checkout) {
        return (Map<?, ?>) checkout.getIntent().getSerializableExtra("params");
    }

    /** The gateway's answer goes to the pay screen, and the pay screen's to the game. */
    static void answer(ExampleActivity host, PayNativeActivity pay, CheckoutActivity checkout) {
        Host.deliver(pay, checkout);
        // The pay screen must finish on the checkout's answer before its own result is handed to
        // the game.
        assertTrue(pay.isFinishing());
        Host.deliver(host, pay);
    }

    static void typeCard(PayNativeActivity pay, String holder) {
        ((EditText) pay.findViewById(R.id.pay_card_number)).setText("4111111111111111");
        ((EditText) pay.findViewById(R.id.pay_card_holder)).setText(holder);
        ((EditText) pay.findViewById(R.id.pay_card_month)).setText("12");
        ((EditText) pay.findViewById(R.id.pay_card_year)).setText("2030");
        ((EditText) pay.findViewById(R.id.pay_card_cvv)).setText("123");
        // Starts a card checkout unless the typed fields are rejected first.
        pay.findViewById(R.id.pay_card).performClick();
    }

    @After
    public void unpaid() {
        a_2.setTestAnswer(null);
    }

    @Test
    public void startPayCreatesTheOrderOnTheServer() {
        payScreen(Host.start(), "A1");
        // All parts must appear in one logged line, so this checks that the order request carried
        // the order fields plus payType=cashfree.
        Host.request("/pay/order", "mid=1001", "mOrderId=A1", "uid=u1", "payAmount=99", "checksum=c1", "payType=cashfree");
    }

    @Test
    public void anOrderWithoutAKeyStartsNothing() {
        ExampleActivity host = Host.start();
        // Renaming the key drops checksum from the JSON, and the bridge then starts no pay screen
        // at all.
        host.call("startPay", order("A0", "c1").replace("\"checksum\"", "\"sum\""));
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void aRefusedOrderEndsThePayScreenWithTheServersMessage() {
        ExampleActivity host = Host.start();
        host.call("startPay", order("A9", ""));
        PayNativeActivity pay = Host.open(host, PayNativeActivity.class);
        Host.await("refusal", pay::isFinishing);
        Host.deliver(host, pay);
        // Errors reach the game as a toast "code:N,msg：text" with a full-width colon; the server's
        // refusal comes through as code 5.
        assertEquals("code:5,msg：missing checksum", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidCardPaymentReachesTheGameAsAnError() {
        ExampleActivity host = Host.start();
        PayNativeActivity pay = payScreen(host, "A2");
        typeCard(pay, "Ravi Kumar");
        CheckoutActivity checkout = checkout(pay, "a(6)");
        Map<?, ?> params = params(checkout);
        assertEquals("4111111111111111", params.get("card_number"));
        assertEquals("Ravi Kumar", params.get("card_holder"));
        assertEquals("A2", params.get("orderId"));
        answer(host, pay, checkout);
        // An unpaid answer gives code 4, and the flow reports the transaction to send_tran_params
        // as FAILED.
        assertEquals("code:4,msg：unpaid: this checkout takes no payment", ShadowToast.getTextOfLatestToast());
        Host.request("/pay/send_tran_params", "orderId=A2", "txStatus=FAILED");
    }

    @Test
    public void aPaidOrderIsReported() {
        a_2.setTestAnswer("SUCCESS");
        ExampleActivity host = Host.start();
        PayNativeActivity pay = payScreen(host, "A3");
        pay.findViewById(R.id.pay_checkout).performClick();
        answer(host, pay, checkout(pay, "a(6)"));
        // A SUCCESS answer leads to a report with type=no_vdm.
        Host.request("/pay/report", "mid=1001", "type=no_vdm", "uid=u1");
    }

    @Test
    public void anUnusableCardFailsBeforeTheCheckout() {
        ExampleActivity host = Host.start();
        PayNativeActivity pay = payScreen(host, "A4");
        // A holder of one space fails the card data check, so no checkout starts and the game gets
        // code 6.
        typeCard(pay, " ");
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
        Host.deliver(host, pay);
        assertEquals("code:6,msg：CashFreeServiceImpl. err add card data error.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletsReachTheirGatewayCalls() {
        PayNativeActivity pay = payScreen(Host.start(), "A5");
        LinearLayout wallets = pay.findViewById(R.id.pay_wallets);
        // Child 8 is wallet 1009, which goes through b(4); child 0, wallet 1001, goes through a(6)
        // with paymentCode 4001.
        wallets.getChildAt(8).performClick(); // 1009
        // This checkout start is not immediate, so this waits for a queued intent, peeking so
        // checkout() can still take it.
        Host.await("wallet 1009", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        checkout(pay, "b(4)");
        wallets.getChildAt(0).performClick(); // 1001
        Map<?, ?> params = params(checkout(pay, "a(6)"));
        assertEquals("wallet", params.get("paymentOption"));
        assertEquals("4001", params.get("paymentCode"));
    }

    @Test
    public void backOnThePayScreenIsACancel() {
        PayNativeActivity pay = payScreen(Host.start(), "A6");
        pay.onBackPressed();
        List<String> outcome = new ArrayList<>();
        // The back press result is mapped to onBackPressedCancel with the order id; 3000 is passed
        // as the request code.
        PaySdk.handleActivityResult("A6", 3000, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent(), new PayResultCallback() {
            public void onPayError(String orderId, PayError error) {
                outcome.add("error");
            }

            public void onBackPressedCancel(String orderId) {
                outcome.add("cancel " + orderId);
            }

            public void onPaySuccess(String orderId) {
                outcome.add("success");
            }

            public void onTranPending(String orderId, String tips) {
                outcome.add("pending");
            }
        });
        assertEquals(List.of("cancel A6"), outcome);
    }

    @Test
    public void prePayReportPostsTheReport() {
        // The argument is "mid,uid", and the report goes out with type=no_vdm for that uid.
        Host.start().call("prePayReport", "1001,u7");
        Host.request("/pay/report", "mid=1001", "type=no_vdm", "uid=u7");
    }
}
