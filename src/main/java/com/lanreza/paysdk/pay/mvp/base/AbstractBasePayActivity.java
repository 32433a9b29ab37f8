package com.lanreza.paysdk.pay.mvp.base;

import android.content.Intent;
import android.view.View;

import com.lanreza.paysdk.base.BaseFragmentActivity;

/**
 * A pay screen: it shows a loading view while it waits, and ends with the result it holds.
 */
public abstract class AbstractBasePayActivity extends BaseFragmentActivity {
    public View loadingView;
    /** What the screen hands back; null for none. */
    public Intent result;

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void displayResult() {
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result);
    }
}
