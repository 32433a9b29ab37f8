/*
 * Checks location lookups by mid through two paths: GameThirdPayManager.requestLocation, which
 * hands back one JSON string per request, and LocationFetcher.requestLocation, which reports
 * through LocationCallback's onSuccess or onFail. Each test starts a host activity with
 * Host.start. It collects answers in a list and passes Host.await a label and a condition on that
 * list's size. The known mids 1001 and 1002 yield country, state and city as s1, s2 and s3, and
 * the unknown mid 9999 yields an error text.
 */
package com.lanreza.paysdk.channel.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravalia.app_nativepay.GameThirdPayManager;
import com.bravalia.example.ExampleActivity;
import com.bravalia.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationFetcherTest {
    @Test
    public void eachMidGetsItsOwnPlace() {
        ExampleActivity host = Host.start();
        List<String> answers = new ArrayList<>();
        // Each request is followed by its await before the next request is made, so the list holds
        // answers in call order, which the ordered equality check below relies on.
        GameThirdPayManager.getInstance(host).requestLocation("1001", answers::add);
        Host.await("1001", () -> answers.size() == 1);
        GameThirdPayManager.getInstance(host).requestLocation("1002", answers::add);
        Host.await("1002", () -> answers.size() == 2);
        GameThirdPayManager.getInstance(host).requestLocation("9999", answers::add);
        Host.await("9999", () -> answers.size() == 3);
        // A mid with no location gives a JSON object holding only an "error" field with the
        // failure text, not an empty s1/s2/s3 object.
        assertEquals(List.of("{\"s1\":\"India\",\"s2\":\"Maharashtra\",\"s3\":\"Mumbai\"}",
                "{\"s1\":\"India\",\"s2\":\"Karnataka\",\"s3\":\"Bengaluru\"}",
                "{\"error\":\"no location for mid 9999\"}"), answers);
    }

    @Test
    public void failuresReachOnFailWithTheirText() {
        ExampleActivity host = Host.start();
        List<String> fails = new ArrayList<>();
        // Failure texts are collected in order, and a success is recorded as the word "success",
        // so an unexpected success shows up in the final list.
        LocationFetcher.LocationCallback callback = new LocationFetcher.LocationCallback() {
            public void onSuccess(String country, String state, String city) {
                fails.add("success");
            }

            public void onFail(String tip) {
                fails.add(tip);
            }
        };
        new LocationFetcher().requestLocation(host, "9999", callback);
        Host.await("refusal", () -> fails.size() == 1);
        // The server's request count is taken before the empty-mid call so the equality below can
        // show that an empty mid is answered with "mid isEmpty" without any request being sent.
        int requests = Host.server().requests().size();
        new LocationFetcher().requestLocation(host, "", callback);
        assertEquals(requests, Host.server().requests().size());
        // With the server stopped, the lookup for the otherwise known mid 1001 must end in onFail
        // with "Network error".
        Host.stopServer();
        try {
            new LocationFetcher().requestLocation(host, "1001", callback);
            Host.await("network error", () -> fails.size() == 3);
        } finally {
            // Host.server() is called in finally so it runs even when the wait for the network
            // error fails.
            Host.server();
        }
        assertEquals(List.of("no location for mid 9999", "mid isEmpty", "Network error"), fails);
    }
}
