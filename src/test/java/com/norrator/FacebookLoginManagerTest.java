/*
 * Exercises FacebookLoginManager against the Facebook SDK classes under Robolectric. When a
 * current AccessToken exists, doLogin hands its token string back at once. Without one, doLogin
 * starts FacebookActivity for a result, and a cancelled result delivers nothing. clearToken leaves
 * no current token. reportData turns JSON reports of the form {"event", "params"} into app events,
 * checked through the SDK's own debug log.
 */
package com.norrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bravalia.example.ExampleActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginManagerTest {
    final List<String> answers = new ArrayList<>();
    /**
     * A fresh host activity and manager are made for each test, because JUnit 4 builds a new
     * instance per test method.
     */
    final ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    final FacebookLoginManager facebook = FacebookLoginManager.getInstance(host);

    /**
     * Makes a current token with the configured app id and user "user-1", leaving the remaining
     * constructor arguments null.
     */
    static void setToken(String token) {
        AccessToken.setCurrentAccessToken(new AccessToken(token, FacebookSdk.getApplicationId(), "user-1",
                null, null, null, null, null, null, null));
    }

    @Test
    public void aCurrentTokenIsHandedBackAtOnce() {
        setToken("token-1");
        facebook.initSdk();
        facebook.doLogin(answers::add, null);
        // No await is needed: with a current token the answer is added before doLogin returns.
        assertEquals(List.of("token-1"), answers);
    }

    @Test
    public void withoutATokenFacebooksLoginStartsAndACancelEndsQuietly() {
        AccessToken.setCurrentAccessToken(null);
        facebook.initSdk();
        facebook.doLogin(answers::add, "100000000000001");
        // Without a token, FacebookActivity must be started for a result.
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The result is fed back with code 64206 and RESULT_CANCELED and no data. The empty
        // answers list shows that a cancel calls nothing.
        facebook.onActivityResult(64206, Activity.RESULT_CANCELED, null);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void clearTokenLeavesNoCurrentToken() {
        setToken("token-2");
        facebook.clearToken();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void reportsReachTheEventLogger() {
        // Debug mode plus the APP_EVENTS logging behavior makes the SDK log each created event
        // under "FacebookSDK.AppEvents", which is the only way this test sees what reportData
        // sent.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        facebook.reportData("{\"event\":\"fb_mobile_purchase\",\"params\":{\"orderId\":\"A1\",\"price\":9.99,\"quantity\":1,\"currency\":\"INR\"}}");
        facebook.reportData("{\"event\":\"level_up\",\"params\":{\"level\":7}}");
        // Three reports but only two logged events: the report with no "params" creates no event,
        // while level_up, whose params are present, does.
        facebook.reportData("{\"event\":\"no_params\"}");
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith("Created app event")) {
                events.add(item.msg);
            }
        }
        assertEquals(2, events.size());
        // The purchase report is mapped onto Facebook's purchase fields: currency INR becomes
        // fb_currency, and price 9.99 becomes _valueToSum.
        assertTrue(events.get(0), events.get(0).contains("\"_eventName\":\"fb_mobile_purchase\"")
                && events.get(0).contains("\"fb_currency\":\"INR\"") && events.get(0).contains("\"_valueToSum\":9.99"));
        // A custom event name is carried as fb_content_type with an "m_" prefix, so level_up
        // becomes m_level_up.
        assertTrue(events.get(1), events.get(1).contains("\"fb_content_type\":\"m_level_up\""));
    }
}
