/*
 * Plain stand-in for the Cashfree SDK's checkout screen (the SDK is not served): it takes no
 * payment and answers at once with the order's fields and an unpaid txStatus, unless a test has
 * set another answer with a_2.setTestAnswer.
 */
package com.cashfree.pg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cashfree.pg.a_2;

import java.util.Map;

public class CheckoutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Map<?, ?> params = (Map<?, ?>) request.getSerializableExtra("params");
        String status = a_2.testAnswer() == null ? "FAILED" : a_2.testAnswer();
        Intent reply = new Intent()
                .putExtra("orderId", String.valueOf(params.get("orderId")))
                .putExtra("orderAmount", String.valueOf(params.get("orderAmount")))
                .putExtra("paymentMode", params.containsKey("paymentOption") ? String.valueOf(params.get("paymentOption")) : "checkout")
                .putExtra("referenceId", Integer.toHexString(String.valueOf(request.getStringExtra("token")).hashCode()))
                .putExtra("txStatus", status)
                .putExtra("txMsg", "SUCCESS".equals(status) ? "paid" : "unpaid: this checkout takes no payment");
        setResult(RESULT_OK, reply);
        finish();
    }
}
