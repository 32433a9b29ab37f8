/*
 * Plain stand-in for the Cashfree payment SDK, which no registry serves. It takes no payment: each
 * payment call opens CheckoutActivity for request code 9919, and the checkout answers unpaid
 * unless a test's own call to setTestAnswer says otherwise.
 */
package com.cashfree.pg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.ui.CheckoutActivity;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    /** The request code of the checkout. */
    public static final int c_3 = 9919;
    private static final a_2 INSTANCE = new a_2();
    private static String testAnswer;

    public int orientation;
    public boolean confirmOnExit;
    public String upiApp;

    public static a_2 a() {
        return INSTANCE;
    }

    /** For tests only: the txStatus the checkout answers; null for the unpaid default. */
    public static void setTestAnswer(String txStatus) {
        testAnswer = txStatus;
    }

    public static String testAnswer() {
        return testAnswer;
    }

    public void a(int orientation) {
        this.orientation = orientation;
    }

    public void a(boolean confirmOnExit) {
        this.confirmOnExit = confirmOnExit;
    }

    /** The permissions the checkout needs. */
    public String[] a(Context context) {
        return new String[]{Manifest.permission.INTERNET};
    }

    /** Says whether Google Pay is installed, then that the check is complete. */
    public void a(Context context, final com.cashfree.pg.ui.gpay.a_2 listener) {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo("com.google.android.apps.nbu.paisa.user", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean ready = installed;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                listener.isReady();
            }
            listener.a();
        });
    }

    public void a(String upiApp) {
        this.upiApp = upiApp;
    }

    public void a(Activity activity, Map params, String token, String env, String color, String textColor) {
        checkout(activity, "a(6)", params, token, env).putExtra("color", color).putExtra("textColor", textColor);
    }

    public void a(Activity activity, Map params, String token, String env) {
        checkout(activity, "a(4)", params, token, env);
    }

    public void b(Activity activity, Map params, String token, String env) {
        checkout(activity, "b(4)", params, token, env);
    }

    public void c(Activity activity, Map params, String token, String env) {
        checkout(activity, "c(4)", params, token, env);
    }

    private Intent checkout(Activity activity, String call, Map params, String token, String env) {
        Intent intent = new Intent(activity, CheckoutActivity.class)
                .putExtra("call", call)
                .putExtra("params", new HashMap<String, String>(params))
                .putExtra("token", token)
                .putExtra("env", env)
                .putExtra("upiApp", upiApp);
        activity.startActivityForResult(intent, c_3);
        return intent;
    }
}
