package com.kochava.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.kochava.base.location.LocationTracker;
import com.kochava.base.location.LocationTrackerListener;

import org.json.JSONObject;

/**
 * Controls the flow of information from an optional LocationTracker module.
 */
final class LocationTrackerModule
        extends BaseTask
        implements LocationTrackerListener, LocationModule
{
    /**
     * @param core An instance of TrackingCore for interacting with storage.
     */
    LocationTrackerModule(@NonNull final TrackingCore core) {
        // Passes false for usesExecutionQueue, unlike DeeplinkTask, which passes true.
        super(core, /* usesExecutionQueue = */ false);
    }

    // Group: Methods

    @Override public final void stopLocation(final boolean stopPermanently) {
        // Throwable rather than Exception, so an Error from an absent location module class is
        // also caught; the call then only logs.
        try {
            final LocationTracker locationTracker = LocationTracker.getInstance();
            locationTracker.stop(core.context, stopPermanently);
        } catch (final Throwable ignore) {
            log(5, "LTS", "stop", "Location module not found");
        }
    }

    @Override public final void applySettings(@Nullable final JSONObject data) {
        try {
            final LocationTracker locationTracker = LocationTracker.getInstance();
            locationTracker.applySettings(core.context, data);
        } catch (final Throwable ignore) {
            log(5, "LTS", "applySettings", "Location module not found");
        }
    }

    /**
     * Sends a location update and returns the response.
     * @param data JSONObject
     * @return the response, or null if the response reports an error
     */
    @Nullable
    public final JSONObject locationUpdate(@NonNull final JSONObject data) {

        final JSONObject format = new JSONObject();
        CoreUtils.putJsonValue("location", data, format);
        final JSONObject packet = new JSONObject();

        // Fill the packet for action type 10
        fillPacket(/* type= */10, packet, format);

        // Sent at once, so the caller gets the reply. Any error in the reply gives null, never a
        // partial response.
        final JSONObject response = sendRequest(/* type= */10, null, packet);
        if (hasResponseError(response, false)) {
            return null;
        }
        return response;

    }

    /**
     * Forwards a log message from the location module to the tracker log.
     */
    public final void log(
            final int level,
            @NonNull @Size(3) final String groupId,
            @NonNull @Size(min = 3, max = 13) final String id,
            @Nullable final Object... args)
    {
        Tracker.log(level, groupId, id, args);
    }

    @Override public final void onActivityResume() {
        try {
            final LocationTracker locationTracker = LocationTracker.getInstance();
            locationTracker.onActivityResume(core.context);
        } catch (final Throwable ignore) {
            log(5, "LTS", "onActivityRes", "Location module not found");
        }
    }

    @Override
    public final void run() {
        // The tracker receives this module as its listener, so log, locationUpdate and
        // sendGeoEvent are its way back into the core.
        try {
            final LocationTracker locationTracker = LocationTracker.getInstance();
            locationTracker.start(core.context, this);
        } catch (final Throwable ignored) {
            log(5, "LTS", "run", "Location module not found");
        }

        // End task after starting the location module.
        markComplete();
    }

    /**
     * Unlike locationUpdate, the event is only queued; signalQueue lets the task queue send it
     * later.
     */
    public final void sendGeoEvent(
            @NonNull final String jsonId,
            @NonNull final JSONObject data)
    {
        final JSONObject format = new JSONObject();
        CoreUtils.putJsonValue("event_data", data, format);
        CoreUtils.putJsonValue("event_name", jsonId, format);
        final JSONObject packet = new JSONObject();

        // Fill the packet for action type 11
        fillPacket(/* type= */11, packet, format);

        // Write prepared packet to storage
        core.storage.queuePacket(packet);

        // Notify the task queue
        signalQueue();

    }
}
