package sdk.pay.core.login.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the login's pages in its view and tells the screen when a page has loaded.
 */
public class LoginWebViewClient extends WebViewClient {
    public interface WebListener {
        default void onPageFinished(String url) {
        }
    }

    public WebListener webListener;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webListener != null) {
            webListener.onPageFinished(url);
        }
    }
}
