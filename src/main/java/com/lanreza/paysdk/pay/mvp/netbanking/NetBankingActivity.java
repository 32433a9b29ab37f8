/*
 * Lists the banks of one gateway for the pay screen. The gateway comes from the intent name
 * through the channel registry. The list is requested from the pay server, and
 * NetBankingListCallback hands the reply to the presenter. When a bank is tapped, its code and
 * name become the result, and then the navigator ends the screen.
 */
package com.lanreza.paysdk.pay.mvp.netbanking;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreza.paysdk.PaySdk;
import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.NetBanking;
import com.lanreza.paysdk.pay.mvp.base.AbstractBasePayActivity;

import app.sdk.core.pay.cashfree.net.task.OrderRequestTask;
import netbanking.mvp.BaseNetBankingPresenter;
import netbanking.mvp.NetBankingListCallback;
import netbanking.mvp.NetBankingNavigator;
import netbanking.mvp.NetBankingPresenter;
import netbanking.mvp.NetBankingView;
import sdk.pay.core.http.RequestParams;
import sdk.pay.core.payment.adapter.BankListAdapter;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Lists the banks of a gateway; the picked bank's code and name are the screen's result.
 */
public class NetBankingActivity extends AbstractBasePayActivity implements NetBankingView<BaseNetBankingPresenter>, BankListAdapter.ItemListener {
    public static final String EXTRA_GATEWAY = "netbanking_gateway";
    public static final String EXTRA_CODE = "netbanking_code";
    public static final String EXTRA_NAME = "netbanking_name";

    public RecyclerView recyclerView;
    public NetBankingPresenter presenter;
    public NetBankingNavigator navigator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = setListContent();
        // The new presenter is not kept from this expression. The next line uses the presenter
        // field, so this code needs setPresenter to have been called during construction.
        new NetBankingPresenter(this, this);
        // The gateway name comes from PayNativeActivity, which passes channel.getName().
        presenter.gateway = PaySdk.getInstance().registry.getChannel(getIntent().getStringExtra(EXTRA_GATEWAY));
        presenter.headers = new ArrayList<>();
        navigator = new NetBankingNavigator(presenter);
        showLoading();

        RequestParams<Object> params = new RequestParams<>();
        params.baseUrl = PaySdk.BASE_URL;
        params.path = "pay/netbanking_list";
        params.listener = new NetBankingListCallback(presenter);
        params.isTest = PaySdk.getInstance().isTestMode();
        params.paramMap = new TreeMap<>();
        // When no channel matches the name, the request is still sent with an empty gateway.
        params.paramMap.put("gateway", presenter.gateway == null ? "" : presenter.gateway.getName());
        // The reply is dropped once this screen is gone.
        new OrderRequestTask(this, params, "pay/netbanking_list").execute();
    }

    /**
     * loadingScreen is set on the presenter, which gives it this screen to show and hide loading
     * on.
     */
    public void setPresenter(NetBankingPresenter presenter) {
        this.presenter = presenter;
        presenter.loadingScreen = this;
    }

    @Override
    public void onItemClick(HeaderListData item) {
        NetBanking bank = (NetBanking) item;
        // The result is set before the navigator runs. If it stayed null, displayResult would
        // report RESULT_CANCELED.
        result = new Intent().putExtra(EXTRA_CODE, bank.code).putExtra(EXTRA_NAME, bank.name);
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
