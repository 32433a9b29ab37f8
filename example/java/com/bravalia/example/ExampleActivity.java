/*
 * Routes named bridge calls from the example host to the pay manager, the Facebook login manager
 * or the tracker, and prints every answer through onSuccess. Some calls take the argument whole;
 * others split it on commas into positional values. Activity results go to both managers so their
 * flows can finish. The deeplink call configures the tracker with the endpoints from trackerConfig
 * before resolving.
 */
package com.bravalia.example;

import android.app.Activity;
import android.content.Intent;

import com.bravalia.app_comm.ApiCallback;
import com.bravalia.app_nativepay.GameThirdPayManager;
import com.kochava.base.Tracker;
import com.norrator.FacebookLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The example host's screen: makes the game's bridge calls by name and prints what comes back.
 */
public class ExampleActivity extends Activity implements ApiCallback {
    static final String TRACKER_URL = "http://127.0.0.1:18731/track/";

    /**
     * Makes one bridge call. The argument is the call's JSON, or its values separated by commas.
     */
    public void call(String name, String arg) {
        // The limit -1 keeps trailing empty values, so "a,b," gives three values with the last one
        // empty. A null argument gives no values, so any call that indexes args then throws
        // ArrayIndexOutOfBoundsException.
        String[] args = arg == null ? new String[0] : arg.split(",", -1);
        GameThirdPayManager pay = GameThirdPayManager.getInstance(this);
        FacebookLoginManager facebook = FacebookLoginManager.getInstance(this);
        switch (name) {
            case "startPay":
                pay.startPay(arg);
                break;
            case "prePayReport":
                pay.prePayReport(args[0], args[1]);
                break;
            case "paySucessReport":
                pay.paySucessReport(args[0], args[1], args[2]);
                break;
            case "requestLocation":
                pay.requestLocation(arg, this);
                break;
            case "startFeedBack":
                pay.startFeedBack(args[0], args[1], args[2], args[3]);
                break;
            case "initSdk":
                facebook.initSdk();
                break;
            case "doLogin":
                // The SDK is initialized before each login, so doLogin works even without an
                // earlier initSdk call.
                facebook.initSdk();
                facebook.doLogin(this, arg);
                break;
            case "clearToken":
                facebook.clearToken();
                break;
            case "reportData":
                facebook.reportData(arg);
                break;
            case "deeplink":
                // Configure stops any tracker already running, so each deeplink call restarts the
                // tracker with these endpoints.
                Tracker.configure(this, "kogame-example", trackerConfig());
                // The listener fires once on the main thread, with an empty deeplink if 5000 ms
                // pass first.
                Tracker.processDeeplink(arg, 5000, deeplink -> onSuccess(deeplink.toString()));
                break;
            default:
                // Names not listed above are rejected rather than ignored.
                throw new IllegalArgumentException("no bridge call " + name);
        }
    }

    /** The tracker's endpoints: the stand-in server on this machine. */
    static JSONObject trackerConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put("url_install", TRACKER_URL + "install")
                    .put("url_get_attribution", TRACKER_URL + "attribution")
                    .put("url_smartlink", TRACKER_URL + "smartlink")
                    .put("url_location_update", TRACKER_URL + "location")
                    .put("url_geo_event", TRACKER_URL + "geoevent")
                    .put("url_internal_logging", TRACKER_URL + "internal");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return config;
    }

    @Override
    public void onSuccess(String result) {
        System.out.println("onSuccess: " + result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both managers receive every result, in this order.
        GameThirdPayManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
        FacebookLoginManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}
