package com.kochava.base;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Requests that tasks make of the tracker.
 */
@AnyThread
interface ControlCallback {
    /**
     * Asks the attribution endpoint for the attribution, stores it under "attribution" and wakes
     * the listener with it.
     *
     * @param refresh when false, an attribution already stored is handed over without a request
     */
    void requestAttribution(@NonNull AttributionUpdateListener listener, boolean refresh);
}
