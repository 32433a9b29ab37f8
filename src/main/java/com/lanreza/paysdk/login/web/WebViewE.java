package com.lanreza.paysdk.login.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web login's page view.
 */
public class WebViewE extends WebView {
    public WebViewE(Context context) {
        super(context);
    }
}
