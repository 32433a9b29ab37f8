/*
 * Builds ExampleActivity under Robolectric, makes one bridge call from the call and arg system
 * properties, and prints what follows. If that call started PayNativeActivity for a result, it
 * waits for the options to show or the screen to finish, then clicks the checkout button and opens
 * CheckoutActivity. It prints that screen's txStatus extra and hands each result back up the
 * chain, from checkout to pay screen and from pay screen to host. It then idles the main looper
 * for about three seconds and prints any FAQ options recorded on Freshchat and the latest toast.
 */
package com.bravalia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cashfree.pg.ui.CheckoutActivity;
import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.lanreza.paysdk.R;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the example host and makes the bridge call named by -Dcall with the argument -Darg,
 * against the stand-in server already running on the port of the host's settings. Not a test:
 * run it with -Dtest=ExampleHost (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void run() throws InterruptedException {
        ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        System.out.println("call: " + System.getProperty("call") + " " + System.getProperty("arg"));
        host.call(System.getProperty("call"), System.getProperty("arg"));
        // peek leaves the intent queued, so Host.open below can still take it with
        // getNextStartedActivityForResult; peeking twice avoids reading .intent from null when
        // nothing was started.
        Intent started = shadowOf(host).peekNextStartedActivityForResult() == null ? null
                : shadowOf(host).peekNextStartedActivityForResult().intent;
        if (started != null && PayNativeActivity.class.getName().equals(started.getComponent().getClassName())) {
            // The player takes the gateway's own checkout.
            PayNativeActivity pay = Host.open(host, PayNativeActivity.class);
            // A finishing screen also ends the wait, because a refused order ends the pay screen
            // without showing the options; otherwise the wait would time out after 15 s.
            Host.await("the pay screen", () -> pay.isFinishing() || pay.findViewById(R.id.pay_options).isShown());
            if (!pay.isFinishing()) {
                System.out.println("pay screen: order created, paying through the checkout");
                pay.findViewById(R.id.pay_checkout).performClick();
                CheckoutActivity checkout = Host.open(pay, CheckoutActivity.class);
                System.out.println("checkout answers: " + shadowOf(checkout).getResultIntent().getStringExtra("txStatus"));
                // The checkout's result goes to the pay screen first so that screen can set its
                // own result, which is then handed to the host below.
                Host.deliver(pay, checkout);
            }
            // Runs even when the pay screen finished on its own, so the host still receives that
            // screen's result code and intent.
            Host.deliver(host, pay);
        } else if (started != null) {
            System.out.println("started: " + started.getComponent().getClassName());
        }
        // 60 rounds of 50 ms give replies that arrive later about 3 s of main-looper turns before
        // the output is read.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        FaqOptions faq = Freshchat.shownFaqOptions;
        if (faq != null) {
            System.out.println("FAQ shown: tags " + faq.tags + ", contact us " + faq.contactUsOnFaqScreens);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
