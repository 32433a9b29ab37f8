/*
 * Drives the Tracker against the shared StandInServer, pointing every endpoint in the config at a
 * /track/ path and checking which requests the server logs. Each test clears the server log first
 * and unconfigures the tracker afterwards; within one test, the stored install state and queued
 * requests carry over from one start to the next. Work runs on the tracker's controller thread, so
 * tests poll with Host.await. awaitController posts marker tasks so a test knows earlier posts
 * have run before it asserts that something was not sent.
 */
package com.kochava.base;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import com.bravalia.example.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    /**
     * Matches Host.PORT; the endpoints differ only in the last path segment.
     */
    private static final String URL = "http://127.0.0.1:18731/track/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearServer() {
        Host.server().clear();
    }

    @After
    public void stopTracker() {
        // Runs even when a test has already unconfigured the tracker itself, as
        // secondStartSendsNoInstall does midway.
        Tracker.unConfigure(false);
    }

    private void start(final String installPath, final JSONObject config) throws Exception {
        // Only the install URL varies between tests, so failedSendStaysQueuedForTheNextStart can
        // aim the first install at another path and compare it with the next one.
        config.put("url_install", URL + installPath).put("url_get_attribution", URL + "attribution")
                .put("url_location_update", URL + "location").put("url_geo_event", URL + "geoevent")
                .put("url_internal_logging", URL + "internal").put("url_smartlink", URL + "smartlink");
        Tracker.configure(app, "kotest-app", config);
    }

    private static List<Deeplink> deeplink(final String path, final long timeoutMillis) {
        // CopyOnWriteArrayList because the callback may add from another thread while the test
        // thread polls size() through await.
        final List<Deeplink> results = new CopyOnWriteArrayList<>();
        Tracker.processDeeplink(path, timeoutMillis, results::add);
        return results;
    }

    private static List<String> sent(final String prefix) {
        return Host.server().requests().stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toList());
    }

    private static JSONObject body(final String request) throws Exception {
        // Log lines put the method and path before the body, so the JSON starts at the first '{';
        // "POST /track/install {...}" parses from the brace.
        return new JSONObject(request.substring(request.indexOf('{')));
    }

    private static void await(final BooleanSupplier condition) {
        Host.await("the tracker", condition);
    }

    // Waits until the controller thread has run what was posted to it before this call, and
    // then what those runs posted.
    private static void awaitController() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            // A fresh latch each round, since a CountDownLatch cannot be reset once it reaches
            // zero.
            final CountDownLatch ran = new CountDownLatch(1);
            Tracker.core.postControllerTask(ran::countDown, false);
            await(() -> ran.getCount() == 0);
        }
    }

    @Test
    public void firstStartSendsOneInstallWithBothReferrers() throws Exception {
        start("install", new JSONObject());
        await(() -> !sent("POST /track/install").isEmpty());
        awaitController();
        // Counted only after awaitController, so a duplicate install posted by a later controller
        // task would also show up here.
        assertEquals(1, sent("POST /track/install").size());
        final JSONObject data = body(sent("POST /track/install").get(0)).getJSONObject("data");
        assertEquals("feature_not_supported", data.getJSONObject("install_referrer").getString("status"));
        assertEquals("feature_not_supported", data.getJSONObject("huawei_referrer").getString("status"));
    }

    @Test
    public void secondStartSendsNoInstall() throws Exception {
        start("install", new JSONObject());
        await(() -> !sent("POST /track/install").isEmpty());
        awaitController();
        // The second start relies on state kept across unConfigure; clearing the log first means
        // any install it sends would appear below.
        Tracker.unConfigure(false);
        Host.server().clear();
        start("install", new JSONObject());
        // Without this, the empty list could be asserted before the controller had a chance to
        // send anything.
        awaitController();
        assertEquals(List.of(), sent("POST /track/install"));
    }

    @Test
    public void deeplinksReturnTheirDestinationsAndSendTheirClicks() throws Exception {
        start("install", new JSONObject());
        final List<Deeplink> promo = deeplink("promo", 10000);
        final List<Deeplink> event = deeplink("event", 10000);
        // Both callbacks and both click GETs must arrive before asserting; the order of the two
        // click lines is checked below.
        await(() -> promo.size() == 1 && event.size() == 1 && sent("GET /track/click").size() == 2);
        assertEquals("game://shop/promo", promo.get(0).destination);
        assertEquals("game://events/summer", event.get(0).destination);
        // The clicks carry the device id the tracker stored, read back from its storage to build
        // the expected query strings.
        final Object deviceId = Tracker.core.storage.get("kochava_device_id");
        assertEquals(List.of("GET /track/click path=promo&device_id=" + deviceId,
                "GET /track/click path=event&device_id=" + deviceId), sent("GET /track/click"));
    }

    @Test
    public void noPathOnFirstLaunchGivesTheDeferredDeeplink() throws Exception {
        start("install", new JSONObject());
        final List<Deeplink> results = deeplink("", 10000);
        await(() -> results.size() == 1);
        assertEquals("game://welcome", results.get(0).destination);
    }

    @Test
    public void timeoutBeforeTheReplyGivesOneEmptyDeeplink() throws Exception {
        start("install", new JSONObject());
        // A 1000 ms timeout against a reply that comes 3 s later.
        final List<Deeplink> results = deeplink("slow", 1000);
        await(() -> !sent("GET /track/smartlink").isEmpty());
        // Advances the main looper clock by the full timeout so the timeout fires before the reply
        // arrives.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The reply comes 3 s later; the task has taken it once the controller runs a later post.
        awaitController();
        // Runs anything the late reply posted, so a second callback would raise the size above 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        // On timeout the single result's destination is the path that was asked for, here "slow".
        assertEquals("slow", results.get(0).destination);
    }

    @Test
    public void locationFixAndGeoEventReachTheirEndpoints() throws Exception {
        // The permission and the last known GPS fix are set before configure so they are in place
        // when the tracker starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(GPS_PROVIDER, fix);
        // The fix at 48.8584, 2.2945 lies about 57 m from the geofence centre 48.858, 2.294
        // (0.0004° north is about 44 m, 0.0005° east about 37 m at this latitude), well inside the
        // 200 m radius, so an enter event is expected.
        start("install", new JSONObject().put("location", new JSONObject()
                .put("geofence", new JSONObject("{\"id\":\"tower\",\"latitude\":48.858,\"longitude\":2.294,\"radius\":200}"))));
        await(() -> !sent("POST /track/location").isEmpty() && !sent("POST /track/geoevent").isEmpty());
        final JSONObject location = body(sent("POST /track/location").get(0)).getJSONObject("data").getJSONObject("location");
        // A tolerance of 1e-9 means the latitude must come through unrounded.
        assertEquals(48.8584, location.getDouble("latitude"), 1e-9);
        final JSONObject geoEvent = body(sent("POST /track/geoevent").get(0)).getJSONObject("data");
        assertEquals("enter", geoEvent.getString("event_name"));
        assertEquals("tower", geoEvent.getJSONObject("event_data").getString("geofence_id"));
    }

    @Test
    public void throwableOnTrackerThreadIsReportedAndUnconfigures() throws Exception {
        start("install", new JSONObject());
        Tracker.core.storage.put("blacklist", new JSONArray());
        Tracker.core.postControllerTask(() -> {
            throw new IllegalStateException("boom");
        }, false);
        // A throw on the controller thread ends with Tracker.core set to null, which this waits
        // for before counting the report.
        await(() -> Tracker.core == null);
        assertEquals(1, sent("POST /track/internal").size());
        assertTrue(sent("POST /track/internal").get(0).contains("IllegalStateException"));
    }

    @Test
    public void failedSendStaysQueuedForTheNextStart() throws Exception {
        // The server logs this POST, yet the tracker must keep the item queued, because the next
        // start resends it to install.
        start("nowhere", new JSONObject());
        await(() -> !sent("POST /track/nowhere").isEmpty());
        Tracker.unConfigure(false);
        start("install", new JSONObject());
        await(() -> !sent("POST /track/install").isEmpty());
        // Comparing the whole body shows the queued item is resent unchanged.
        assertEquals(body(sent("POST /track/nowhere").get(0)).toString(), body(sent("POST /track/install").get(0)).toString());
    }

    @Test
    public void queueIsSpacedByTheNetworkingTimer() throws Exception {
        // Written to the persisted DataStore before configure, so the tracker starts with 60 s
        // between requests.
        new DataStore(app, false).put("networking_seconds_per_request", 60);
        start("install", new JSONObject());
        final List<Deeplink> results = deeplink("promo", 10000);
        // The deeplink answer can arrive while its click is still queued behind the install.
        await(() -> results.size() == 1 && !sent("POST /track/install").isEmpty());
        awaitController();
        assertEquals(List.of(), sent("GET /track/click"));
        // Advancing the system clock by the full 60 s releases the queued click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        await(() -> sent("GET /track/click").size() == 1);
    }
}
