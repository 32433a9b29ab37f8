/*
 * Exercises FeedbackManager through GameThirdPayManager.startFeedBack against the shared server,
 * reading the requests it logged and the FAQ options recorded on Freshchat.shownFaqOptions. The
 * app start posts for the key before each test, so the server starts before any test and @Before
 * waits for that request and for FeedbackManager.freshchat. The static fields and the server log
 * are reset after each test. A service code fetched for one user and language is reused, so a
 * repeat call for the same pair sends nothing.
 */
package com.lanreza.feedbacksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravalia.app_nativepay.GameThirdPayManager;
import com.bravalia.example.Host;
import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.lanreza.feedbacksdk.logic.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sdk.feedback.core.util.ACache;
import standin.StandInServer;

import java.util.List;

/**
 * The feedback SDK as the game drives it, against the stand-in server. The app start
 * (ExampleApp → GameThirdPayManager.attachBaseContext) runs FeedbackManager.init before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackManagerTest {
    /**
     * Exact log lines as the server records them; CODE ends with a space because the query string
     * follows it.
     */
    private static final String KEY = "POST /api/pay/pay/get_key";
    private static final String CODE = "GET /api/pay/pay/get_service_code ";
    private static StandInServer server;

    /** The app start of each test asks the server for the key, so the server runs first. */
    @BeforeClass
    public static void startServer() {
        server = Host.server();
        reset();
    }

    /** Lets the app start's key request finish, so no reply is left for a later test. */
    @Before
    public void awaitAppStart() {
        // Requires both the key request and a set freshchat, so the reply has been applied before
        // the test body runs.
        Host.await("the key", () -> FeedbackManager.freshchat != null && server.requests().contains(KEY));
    }

    @After
    public void resetAfterTest() {
        reset();
    }

    /** Also before the first test, since earlier test classes leave FeedbackManager started. */
    private static void reset() {
        FeedbackManager.freshchat = null;
        FeedbackManager.loadingDialog = null;
        Freshchat.shownFaqOptions = null;
        server.clear();
    }

    @Test
    public void initFetchesKeyOnceThenTakesItFromCache() throws Exception {
        // The app start sent exactly one request, the key.
        assertEquals(List.of(KEY), server.requests());
        assertEquals("fb-app-0001", FeedbackManager.freshchat.config.appId);
        assertEquals("feedback.example.com", FeedbackManager.freshchat.config.domain);

        server.clear();
        // With freshchat cleared and the log empty, init runs again from the cached key; the 300
        // ms sleep and looper idle give any late request time to appear before asserting there is
        // none.
        FeedbackManager.freshchat = null;
        FeedbackManager.init(RuntimeEnvironment.getApplication());
        assertEquals("fb-app-0001", FeedbackManager.freshchat.config.appId);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), server.requests());
    }

    @Test
    public void startFeedBackShowsEachUsersFaqAndCachesTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameThirdPayManager game = GameThirdPayManager.getInstance(activity);
        // As when the fetch at start failed and the cached key has expired: the first call fetches it.
        FeedbackManager.freshchat = null;
        ACache cache = ACache.get(activity);
        // Re-stores the same key response with 0 as its last argument, so the next startFeedBack
        // must request the key again.
        cache.put("keyResponse_release", cache.getString("keyResponse_release"), 0);
        server.clear();

        showFaq(game, "1001", "en", "SVC-EN-1001", true);
        showFaq(game, "1002", "hi", "SVC-HI-1002", false);
        // The key is fetched once for both users, then each user gets its own code request with
        // its language and mid.
        assertEquals(List.of(KEY, CODE + "language=en&mid=1001", CODE + "language=hi&mid=1002"), server.requests());

        server.clear();
        Freshchat.shownFaqOptions = null;
        // Same user and language as the first showFaq, so the code comes from the cache with no
        // request.
        game.startFeedBack("u1001", "route", "1001", "en");
        assertEquals(List.of("SVC-EN-1001"), Freshchat.shownFaqOptions.tags);
        assertEquals(List.of(), server.requests());
    }

    @Test
    public void refusalsAreReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        User user = new User.Builder("u1003", "route", "1003", "fr").build();
        // Each null argument is rejected with IllegalArgumentException and its own message.
        assertEquals("user can not be null", assertThrows(IllegalArgumentException.class,
                () -> FeedbackManager.showFeedback(null, activity)).getMessage());
        assertEquals("activity can not be null", assertThrows(IllegalArgumentException.class,
                () -> FeedbackManager.showFeedback(user, null)).getMessage());

        // The server has no code for mid 1003 in French, so a toast is shown and the FAQ never
        // opens.
        GameThirdPayManager.getInstance(activity).startFeedBack("u1003", "route", "1003", "fr");
        // Also waits for the loading dialog to be cleared, so the toast is read only after the
        // request has ended.
        Host.await("the toast", () -> ShadowToast.getTextOfLatestToast() != null && FeedbackManager.loadingDialog == null);
        assertEquals("no service code for 1003/fr", ShadowToast.getTextOfLatestToast());
        assertNull(Freshchat.shownFaqOptions);
    }

    /** Opens the feedback for one user and checks the FAQ request that reaches Freshchat. */
    private static void showFaq(GameThirdPayManager game, String mid, String language, String code,
                                boolean contactUs) {
        Freshchat.shownFaqOptions = null;
        game.startFeedBack("u" + mid, "route", mid, language);
        // startFeedBack shows the loading dialog before the code reply arrives.
        assertTrue(FeedbackManager.loadingDialog.isShowing());
        Host.await("the FAQ", () -> Freshchat.shownFaqOptions != null && FeedbackManager.loadingDialog == null);
        FaqOptions faq = Freshchat.shownFaqOptions;
        assertEquals(List.of(code), faq.tags);
        assertEquals(List.of(code), faq.contactUsTags);
        // The contact-us flags follow the server's data per user: on for 1001, off for 1002.
        assertEquals(contactUs, faq.contactUsOnFaqScreens);
        assertEquals(contactUs, faq.contactUsOnFaqNotHelpful);
        // The code is also set as the user property "code" on the Freshchat instance.
        assertEquals(code, FeedbackManager.freshchat.userProperties.get("code"));
    }
}
