package sdk.pay.core.common;

import android.app.Activity;
import android.content.Intent;

import com.lanreza.paysdk.LoginCallback;
import com.lanreza.paysdk.login.WebLoginActivity;

/**
 * Opens the web login and keeps the callback that its outcome goes to.
 */
public enum LoginManager {
    INSTANCE;

    public LoginCallback loginCallback;

    public void login(Activity activity, String url, LoginCallback callback) {
        loginCallback = callback;
        activity.startActivity(new Intent(activity, WebLoginActivity.class).putExtra("url", url));
    }
}
