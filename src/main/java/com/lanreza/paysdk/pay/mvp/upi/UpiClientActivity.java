/*
 * Lists the installed UPI apps for the pay screen. The presenter is wired the same way as in
 * NetBankingActivity and is given the order id from the intent. It loads the list through runTask.
 * When an app is tapped, its package name becomes the result, which PayNativeActivity passes to
 * the gateway's payUpi.
 */
package com.lanreza.paysdk.pay.mvp.upi;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.UpiClient;
import com.lanreza.paysdk.pay.mvp.base.AbstractBasePayActivity;

import sdk.pay.core.payment.adapter.BankListAdapter;
import upi.mvp.BaseUpiPresenter;
import upi.mvp.UpiNavigator;
import upi.mvp.UpiPresenter;
import upi.mvp.UpiView;

import java.util.ArrayList;

/**
 * Lists the installed UPI apps; the picked app's package is the screen's result.
 */
public class UpiClientActivity extends AbstractBasePayActivity implements UpiView<BaseUpiPresenter>, BankListAdapter.ItemListener {
    public static final String EXTRA_ORDER_ID = "upi_order_id";
    public static final String EXTRA_PACKAGE = "upi_package";

    public RecyclerView recyclerView;
    public UpiPresenter presenter;
    public UpiNavigator navigator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = setListContent();
        // As with the bank list, the presenter field used below must already be set through
        // setPresenter while this constructor runs.
        new UpiPresenter(this, this);
        presenter.orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        presenter.headers = new ArrayList<>();
        navigator = new UpiNavigator(presenter);
        presenter.runTask(1, true);
    }

    public void setPresenter(UpiPresenter presenter) {
        this.presenter = presenter;
        presenter.loadingScreen = this;
    }

    @Override
    public void onItemClick(HeaderListData item) {
        // The cast assumes every tapped row is a UpiClient, because only UpiClient carries
        // packageName.
        result = new Intent().putExtra(EXTRA_PACKAGE, ((UpiClient) item).packageName);
        navigator.showResult();
        navigator.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy().
        presenter.onDetach();
        super.onDestroy();
    }
}
