package com.kochava.base;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * A unit of work run on the core's controller thread. It runs again each time it is woken up, so
 * a task that waits for something returns from run and is woken when it arrives.
 */
@AnyThread
abstract class BaseTask implements Runnable {
    /**
     * Packet action names by request state, as getEndpointUrl numbers them.
     */
    static final List<String> ACTIONS = Arrays.asList(null, "install", null, null, null, "get_attribution",
            null, null, null, null, "location_update", "geo_event");

    @NonNull final TrackingCore core;
    private final boolean usesExecutionQueue;
    private volatile boolean started;
    private volatile boolean complete;

    /**
     * @param usesExecutionQueue when true, stopping the task signals the task queue, so whatever
     *                           the task queued goes out
     */
    BaseTask(@NonNull final TrackingCore core, final boolean usesExecutionQueue) {
        this.core = core;
        this.usesExecutionQueue = usesExecutionQueue;
    }

    public final boolean isStarted() {
        return started;
    }

    public final boolean isComplete() {
        return complete;
    }

    final void markComplete() {
        complete = true;
    }

    /**
     * Completes the task and drops its pending runs without signalling the queue.
     */
    public final void cancel() {
        markComplete();
        core.cancelControllerTask(this);
    }

    public final void finish() {
        markComplete();
        stopTask();
    }

    /**
     * Drops the pending runs of this task.
     */
    final void stopTask() {
        core.cancelControllerTask(this);
        if (usesExecutionQueue) {
            signalQueue();
        }
    }

    /**
     * Runs the task on the controller thread after the delay, replacing any pending run.
     */
    final void wakeUp(final long delayMillis) {
        started = true;
        core.cancelControllerTask(this);
        core.postControllerDelayed(this, delayMillis);
    }

    /**
     * @return the body, or null when the request failed
     */
    @WorkerThread
    @Nullable
    final String fetchUrl(@NonNull final String url, final boolean readResult) {
        try {
            return CoreUtils.httpGet(url, readResult);
        } catch (final IOException e) {
            Tracker.log(2, "TSK", "fetchUrl", url, e);
            return null;
        }
    }

    final void fillPacket(final int type, @NonNull final JSONObject packet, @Nullable final JSONObject data) {
        CoreUtils.putJsonValue("action", ACTIONS.get(type), packet);
        CoreUtils.putJsonValue("kochava_app_id", core.storage.get("kochava_app_id"), packet);
        CoreUtils.putJsonValue("kochava_device_id", core.storage.get("kochava_device_id"), packet);
        CoreUtils.putJsonValue("sdk_version", core.storage.get("sdk_version"), packet);
        CoreUtils.putJsonValue("data", data, packet);
    }

    /**
     * @return the reply, or null when the request failed or the reply is not a JSON object
     */
    @WorkerThread
    @Nullable
    final JSONObject sendRequest(final int type, @Nullable final String eventName, @NonNull final JSONObject packet) {
        try {
            return CoreUtils.toJsonObject(CoreUtils.httpPost(core.getEndpointUrl(type, eventName), CoreUtils.jsonObjectToString(packet)));
        } catch (final IOException e) {
            Tracker.log(2, "TSK", "sendRequest", e);
            return null;
        }
    }

    /**
     * @param warn logs the error as a warning rather than at debug level
     * @return true unless the reply's "success" is "1" or true
     */
    final boolean hasResponseError(@Nullable final JSONObject response, final boolean warn) {
        if (response != null && CoreUtils.optBoolean(response.opt("success"), false)) {
            return false;
        }
        Tracker.log(warn ? 2 : 4, "TSK", "hasResponseEr", "Error response", response);
        return true;
    }

    /**
     * Tells the task queue that something was queued.
     */
    final void signalQueue() {
        final BaseTask queue = Tracker.queue;
        if (queue != null && queue.core == core) {
            queue.wakeUp(0L);
        }
    }
}
