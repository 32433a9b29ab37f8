/*
 * Drives WebLoginActivity the way a game does: LoginManager.INSTANCE.login is called from a host
 * ExampleActivity, and the intent it starts is captured and used to build the login activity. The
 * LoginCallback passed to login records each outcome as a string in outcomes. The tests check the
 * title, the loaded URL, the "vdmLoginJs" JsBridge and the mixed-content setting. They also check
 * that a bridge success is reported once and closes the screen, that the back icon reports a
 * failure, and that a pay URL from the page is opened with ACTION_VIEW.
 */
package com.lanreza.paysdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.bravalia.example.ExampleActivity;
import com.bravalia.example.Host;
import com.lanreza.paysdk.LoginCallback;
import com.lanreza.paysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sdk.pay.core.common.LoginManager;
import sdk.pay.core.login.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class WebLoginActivityTest {
    static final String URL = "https://login.example/game";
    /**
     * JUnit 4 builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    final List<String> outcomes = new ArrayList<>();

    /**
     * The login activity is built from the intent that login() started on the host, so it gets the
     * same extras as in the app. setup() takes it through create, start and resume before any test
     * touches its views.
     */
    ActivityController<WebLoginActivity> openLogin() {
        ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        LoginManager.INSTANCE.login(host, URL, new LoginCallback() {
            public void onSuccess(String result) {
                outcomes.add("success " + result);
            }

            public void onFail() {
                outcomes.add("fail");
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebLoginActivity.class, intent).setup();
    }

    @Test
    public void theLoginShowsItsTitleAndLoadsTheUrlWithTheBridge() {
        WebLoginActivity login = openLogin().get();
        assertEquals(login.getString(R.string.login_title), ((TextView) login.findViewById(R.id.top_title)).getText().toString());
        assertEquals(URL, shadowOf(login.webView).getLastLoadedUrl());
        // The page can only reach the login through this interface name, so renaming "vdmLoginJs"
        // on either side breaks the test.
        assertTrue(shadowOf(login.webView).getJavascriptInterface("vdmLoginJs") instanceof JsBridge);
        // Mixed content must stay blocked, so an https login page cannot load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, login.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void theBridgesSuccessGivesItsValueOnceAndCloses() {
        ActivityController<WebLoginActivity> login = openLogin();
        JsBridge bridge = (JsBridge) shadowOf(login.get().webView).getJavascriptInterface("vdmLoginJs");
        bridge.loginSuccess("token-1");
        // A second success from the page must be ignored: outcomes ends up holding only token-1.
        bridge.loginSuccess("token-2");
        // The bridge's effects are checked only after the main looper has run its queued tasks.
        ShadowLooper.idleMainLooper();
        assertTrue(login.get().isFinishing());
        login.destroy();
        // The check comes after destroy, so the exact one-item list also shows that tearing down
        // after a success adds no "fail".
        assertEquals(List.of("success token-1"), outcomes);
    }

    @Test
    public void theBackIconFails() {
        ActivityController<WebLoginActivity> login = openLogin();
        login.get().findViewById(R.id.back_ic).performClick();
        assertTrue(login.get().isFinishing());
        login.destroy();
        // Exactly one "fail": the back click reports it, and the destroy that follows does not
        // report a second one.
        assertEquals(List.of("fail"), outcomes);
    }

    @Test
    public void aPayUrlFromThePageIsOpened() {
        WebLoginActivity login = openLogin().get();
        // The call goes through the activity's own jsBridge field, not the interface looked up on
        // the WebView.
        login.jsBridge.openPayUrl("upi://pay?pa=game@bank");
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The URL is passed through unchanged as the intent's data, so the system can pick the
        // handling app.
        assertEquals("upi://pay?pa=game@bank", opened.getDataString());
    }
}
