package com.lanreza.paysdk.pay.mvp.base;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreza.paysdk.R;
import com.lanreza.paysdk.base.BaseFragmentActivity;

/**
 * A pay screen: it shows a loading view while it waits, and ends with the result it holds.
 */
public abstract class AbstractBasePayActivity extends BaseFragmentActivity {
    public View loadingView;
    /** What the screen hands back; null for none. */
    public Intent result;

    /** Shows the layout of the list screens (UPI apps, banks) and returns its list. */
    protected RecyclerView setListContent() {
        setContentView(R.layout.pay_act_list);
        loadingView = findViewById(R.id.pay_loading);
        RecyclerView list = findViewById(R.id.pay_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        return list;
    }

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
