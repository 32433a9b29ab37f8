/*
 * Hosts the login web page in a WebViewE created at runtime inside web_container_vdm_login.
 * LoginWebViewClient and LoginChromeClient are attached, and a JsBridge is exposed to page scripts
 * as vdmLoginJs. onCreate builds and configures the WebView and loads the url intent extra.
 * onDestroy tears the WebView down and, unless callbackDone is true, reports failure to the
 * LoginCallback held by LoginManager. The back icon just finishes the activity, which then reaches
 * that failure path unless callbackDone was set.
 */
package com.lanreza.paysdk.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanreza.paysdk.LoginCallback;
import com.lanreza.paysdk.R;
import com.lanreza.paysdk.base.BaseFragmentActivity;
import com.lanreza.paysdk.login.web.WebViewE;

import sdk.pay.core.common.LoginManager;
import sdk.pay.core.common.TaskRunner;
import sdk.pay.core.login.JsBridge;
import sdk.pay.core.login.LaunchTask;
import sdk.pay.core.login.web.LoginChromeClient;
import sdk.pay.core.login.web.LoginWebViewClient;

public class WebLoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    public ImageView backIcon;

    public TextView titleView;

    public WebViewE webView;
    public FrameLayout webContainer;

    public JsBridge jsBridge;

    /**
     * Checked in onDestroy: while this is false, destroying the activity calls
     * LoginCallback.onFail.
     */
    public boolean callbackDone = false;

    public static void launch(WebLoginActivity activity, String payUrl) {
        // Hands the activity and URL to a LaunchTask and runs it through TaskRunner.
        TaskRunner.run(new LaunchTask(activity, payUrl));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nemo_pay_act_web_vdm_login);

        backIcon = this.findViewById(R.id.back_ic);
        titleView = this.findViewById(R.id.top_title);
        webContainer = this.findViewById(R.id.web_container_vdm_login);
        backIcon.setOnClickListener(this);
        titleView.setText(R.string.login_title);
        webView = new WebViewE(WebLoginActivity.this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Clearing the container first leaves the new WebViewE as its only child.
        webContainer.removeAllViews();
        webContainer.addView(webView);
        LoginWebViewClient webViewClient = new LoginWebViewClient();
        webViewClient.webListener = webListener;
        webView.setWebViewClient(webViewClient);
        WebChromeClient chromeClient = new LoginChromeClient();
        webView.setWebChromeClient(chromeClient);

        // A failure while applying settings is printed and swallowed, so the page still loads with
        // whatever settings were applied before the failure.
        try {
            configureWebView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // Without a non-empty url extra, nothing is loaded and no bridge is created, so
            // jsBridge stays null.
            if (!TextUtils.isEmpty(url)) {
                //通过vdmLoginJs实现js与webview的交互
                jsBridge = new JsBridge(this);
                // The interface is added before loadUrl so it is present when the page's scripts
                // first run.
                webView.addJavascriptInterface(jsBridge, "vdmLoginJs");
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                webView.removeAllViews();
                // The WebView is detached from its parent before destroy. Any exception here is
                // printed, and teardown continues with the bridge and callback steps.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                webView.setTag(null);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (jsBridge != null) {
            // Clearing the bridge's context drops its reference to this activity.
            jsBridge.context = null;
        }
        // 用户返回的情况, 告诉 游戏回调失败
        if (!callbackDone) {
            LoginCallback loginCallback = LoginManager.INSTANCE.loginCallback;
            if (loginCallback != null) {
                loginCallback.onFail();
            }
        }
        super.onDestroy();
    }

    /**
     * The anonymous listener overrides nothing, so LoginWebViewClient gets only the listener's
     * default behaviour.
     */
    public LoginWebViewClient.WebListener webListener = new LoginWebViewClient.WebListener() {
    };

    public final void configureWebView() {
        WebSettings mobileWebSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the login page, while file access, file-URL
        // access, saved passwords and saved form data are turned off below.
        mobileWebSettings.setJavaScriptEnabled(true);
        mobileWebSettings.setDomStorageEnabled(true);
        mobileWebSettings.setSupportMultipleWindows(true);
        mobileWebSettings.setPluginState(WebSettings.PluginState.ON);
        mobileWebSettings.setAllowFileAccess(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mobileWebSettings.setAllowFileAccessFromFileURLs(false);
            mobileWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, HTTPS pages may not load HTTP subresources.
            mobileWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mobileWebSettings.setSavePassword(false);
        mobileWebSettings.setSaveFormData(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Removes any interface registered under the name searchBoxJavaBridge_.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_ic) {
            finish();
        }
    }
}
