/*
 * A plain stand-in for the location module's listener interface (see LocationTracker here).
 */
package com.kochava.base.location;

import org.json.JSONObject;

public interface LocationTrackerListener {
    void log(int level, String groupId, String id, Object... args);

    /** Sends a fix at once; returns the reply, or null on an error. */
    JSONObject locationUpdate(JSONObject data);

    /** Queues a geo event. */
    void sendGeoEvent(String jsonId, JSONObject data);
}
