/*
 * Each line the login page writes to its console goes to the debug log under the LoginPage tag.
 */
package sdk.pay.core.login.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import sdk.pay.core.common.Logger;

/**
 * Writes the login page's console to the log.
 */
public class LoginChromeClient extends WebChromeClient {
    public static final Logger.LogTag LOG = new Logger.LogTag("LoginPage");

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Logger.debug(LOG, message.message());
        // Returning true marks the message as handled, so the WebView does not log it again
        // itself.
        return true;
    }
}
