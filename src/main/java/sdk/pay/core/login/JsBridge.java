package sdk.pay.core.login;

import android.webkit.JavascriptInterface;

import com.lanreza.paysdk.LoginCallback;
import com.lanreza.paysdk.login.WebLoginActivity;

import sdk.pay.core.common.LoginManager;
import sdk.pay.core.common.TaskRunner;

/**
 * What the login page calls, as vdmLoginJs. The page calls in on a thread of its own, so the work
 * runs on the main thread.
 */
public class JsBridge {
    public WebLoginActivity context;

    public JsBridge(WebLoginActivity context) {
        this.context = context;
    }

    /** The login succeeded: its value goes to the game once, and the screen closes. */
    @JavascriptInterface
    public void loginSuccess(final String result) {
        TaskRunner.run(() -> {
            WebLoginActivity activity = context;
            if (activity == null || activity.callbackDone) {
                return;
            }
            activity.callbackDone = true;
            LoginCallback callback = LoginManager.INSTANCE.loginCallback;
            if (callback != null) {
                callback.onSuccess(result);
            }
            activity.finish();
        });
    }

    /** The page hands over a pay URL to open. */
    @JavascriptInterface
    public void openPayUrl(String payUrl) {
        WebLoginActivity activity = context;
        if (activity != null) {
            WebLoginActivity.launch(activity, payUrl);
        }
    }
}
