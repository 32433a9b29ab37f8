/*
 * Holds the shared runtime state of a tracking SDK instance: a persistent key-value store, the
 * init configuration, per-launch identifiers and two background threads, one for events and one
 * for controller work. The constructor starts both threads, installs a crash handler on them that
 * may report the failure and then unconfigures the tracker, increments a stored launch counter and
 * derives a launch id from it. Other code schedules work by posting runnables to the controller or
 * event handler, each of which runs its tasks one at a time on its own thread. Endpoint URLs are
 * resolved per request state, preferring an init-config override, then a stored networking URL,
 * then a built-in default.
 */
package com.kochava.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

@AnyThread
final class TrackingCore {
    /**
     * Bound to eventThread's looper, so every runnable posted here runs on that single thread.
     */
    @NonNull final Handler eventHandler;
    @NonNull final Handler controllerHandler;
    @NonNull final DataStore storage;
    @NonNull final Context context;
    final boolean debugMode;
    final boolean fullEventsEnabled;
    @NonNull final Runnable onInitialized;
    @NonNull final ControlCallback controlCallback;
    @NonNull final JSONObject initConfig;
    @NonNull final String guid;
    final boolean firstLaunch;
    @Nullable final ConsentStatusChangeListener consentListener;
    final long startTime;
    @NonNull final HandlerThread eventThread;
    @NonNull final HandlerThread controllerThread;
    /**
     * Wrapped with Collections.synchronizedList so single calls are safe from any thread;
     * iterating over it still requires holding the list's lock.
     */
    @NonNull final List<String> eventQueue;
    /**
     * Volatile so a change made on one thread is seen by the others without locking.
     */
    volatile boolean resumed;
    final String launchId;
    volatile long lastResumeTime;
    boolean active;
    /**
     * Its interval comes from the stored seconds-per-request value in the constructor, defaulting
     * to 0.0 when nothing is stored.
     */
    final RateLimiter networkingTimer;

    TrackingCore(@NonNull final Context context,
                 @NonNull final Runnable onInitialized,
                 @NonNull final ControlCallback controlCallback,
                 @NonNull final JSONObject initConfig,
                 @Nullable final ConsentStatusChangeListener consentListener,
                 final boolean debugMode,
                 final boolean fullEventsEnabled,
                 @NonNull final String guid) {
        eventQueue = Collections.synchronizedList(new ArrayList<String>());
        eventThread = new HandlerThread("EventThread");
        controllerThread = new HandlerThread("ControllerThread");
        startTime = CoreUtils.currentTimeMillis();
        resumed = false;
        lastResumeTime = CoreUtils.currentTimeMillis();
        active = true;
        networkingTimer = new RateLimiter();
        this.context = context;
        this.onInitialized = onInitialized;
        this.controlCallback = controlCallback;
        this.initConfig = initConfig;
        this.consentListener = consentListener;
        this.debugMode = debugMode;
        this.fullEventsEnabled = fullEventsEnabled;
        this.guid = guid;
        this.storage = new DataStore(context, debugMode);

        // One handler is shared by both worker threads, so a crash on either one triggers the same
        // report-then-unconfigure path.
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(@NonNull final Thread thread,
                                          @NonNull final Throwable throwable) {

                Tracker.log(1, "STT", "uncaughtExcep", "Critical Error: Shutting Down", throwable);

                // Internal logging counts as enabled when no value is stored.
                final boolean internalLoggingEnabled = CoreUtils.optBoolean(storage.get("internal_logging_enabled"), true);
                final boolean blacklist = storage.get("blacklist") != null;

                // The report is only sent off the main thread, because sendInternalError does a
                // network post and Android forbids network I/O on the main thread; it also needs
                // logging enabled and a stored blacklist value.
                final boolean reportException = !CoreUtils.isMainThread() && internalLoggingEnabled && blacklist;
                if (reportException) {
                    sendInternalError(
                            thread.getName(),
                            throwable.getClass().getCanonicalName(),
                            throwable.getMessage(),
                            throwable.getStackTrace());
                }

                // Runs after the report has been sent, so teardown cannot prevent the error from
                // going out.
                Tracker.unConfigure(false);
            }
        };
        // Handlers are set before start() so that a failure early in either thread's loop is
        // already caught.
        eventThread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        controllerThread.setUncaughtExceptionHandler(uncaughtExceptionHandler);

        eventThread.start();
        controllerThread.start();

        // The threads must be started first: HandlerThread.getLooper returns null for a thread
        // that has not been started, and a Handler cannot be built on a null looper.
        eventHandler = new Handler(eventThread.getLooper());
        controllerHandler = new Handler(controllerThread.getLooper());

        // Counts as a first launch only when neither a device id nor an init-wait value has been
        // stored yet.
        this.firstLaunch = storage.get("kochava_device_id") == null && storage.get("kvinit_wait") == null;
        // With nothing stored the count is 1; the incremented value is saved for the next launch,
        // and clamp keeps the saved value within 0 to Integer.MAX_VALUE.
        final int launchCount = CoreUtils.optInt(storage.get("launch_count"), 1);
        storage.put("launch_count", Integer.valueOf(CoreUtils.clamp(launchCount + 1, 0, Integer.MAX_VALUE)));
        // Five hex characters of a random UUID, a dash, then this launch's count; a stored count
        // of 3 gives five characters followed by "-3".
        launchId = UUID.randomUUID().toString().substring(0, 5) + "-" + Long.toString(launchCount);

        networkingTimer.setIntervalSeconds(CoreUtils.optDouble(storage.get("networking_seconds_per_request"), 0.0));
    }

    // Returns the first candidate that parses to a non-empty URI, otherwise the default.
    @NonNull
    private String pickUrl(@NonNull final String defaultUrl, @Nullable final String... urls) {
        // The varargs array itself is null when a caller passes a single explicit null.
        if (urls != null) {
            for (final String url : urls) {
                final Uri uri = CoreUtils.parseUri(url);
                // Candidates are tried in argument order, so the first one that is non-null and
                // parses to a non-empty URI wins and later ones are ignored.
                if (url != null && uri != null && !Uri.EMPTY.equals(uri)) {
                    return url;
                }
            }
        }
        return defaultUrl;
    }

    @NonNull
    final String getEndpointUrl(final int state, @Nullable final String eventName) {
        // For every state the init-config value is passed before the stored networking value, so a
        // URL given at init overrides one stored from the server.
        final JSONObject networkingUrls = CoreUtils.optJsonObject(storage.get("networking_urls"), true);
        switch (state) {
            case 0: { //kvinit
                return pickUrl("https://init.api.tracking.example/track/init",
                        initConfig.optString("url_init", null),
                        networkingUrls.optString("init", null));
            }
            case 1: { //install
                return pickUrl("https://control.tracking.example/track/json",
                        initConfig.optString("url_install", null),
                        networkingUrls.optString("install", null));
            }
            case 2: { //session_resume
                return pickUrl("https://control.tracking.example/track/json",
                        initConfig.optString("url_session_resume", null),
                        networkingUrls.optString("session_resume", null));
            }
            case 3: { //session_pause
                return pickUrl("https://control.tracking.example/track/json",
                        initConfig.optString("url_session_pause", null),
                        networkingUrls.optString("session_pause", null));
            }
            case 4: { //update
                return pickUrl("https://control.tracking.example/track/json",
                        initConfig.optString("url_update", null),
                        networkingUrls.optString("update", null));
            }
            case 5: { //attribution
                return pickUrl("https://control.tracking.example/track/query",
                        initConfig.optString("url_get_attribution", null),
                        networkingUrls.optString("get_attribution", null));
            }
            case 6: { //event
                // The event state has three candidates: the init-config event URL, then a stored
                // URL keyed by this event's name, then the generic stored event URL; a named entry
                // such as "purchase" is used only when no init-config URL is set.
                final JSONObject namedEventUrls = CoreUtils.optJsonObject(networkingUrls.opt("event_by_name"), true);
                final String urlForEvent = namedEventUrls.optString(eventName, null);
                return pickUrl("https://control.tracking.example/track/json",
                        initConfig.optString("url_event", null),
                        urlForEvent,
                        networkingUrls.optString("event", null));
            }
            case 7: { //identityLink
                return pickUrl("https://control.tracking.example/track/json",
                        initConfig.optString("url_identity_link", null),
                        networkingUrls.optString("identityLink", null));
            }
            case 8: {
                return pickUrl("https://token.api.tracking.example/token/add",
                        initConfig.optString("url_push_token_add", null),
                        networkingUrls.optString("push_token_add", null));
            }
            case 9: {
                return pickUrl("https://token.api.tracking.example/token/remove",
                        initConfig.optString("url_push_token_remove", null),
                        networkingUrls.optString("push_token_remove", null));
            }
            case 10: { // location
                return pickUrl("https://location.api.tracking.example/location",
                        initConfig.optString("url_location_update", null),
                        networkingUrls.optString("location_update", null));
            }
            case 11: { // geo_event
                return pickUrl("https://location.api.tracking.example/geoevent",
                        initConfig.optString("url_geo_event", null),
                        networkingUrls.optString("geo_event", null));
            }
            case 12: { //internal log
                return pickUrl("https://control.tracking.example/track/json",
                        initConfig.optString("url_internal_logging", null),
                        networkingUrls.optString("internal_logging", null));
            }
            case 13: { //smart link
                return pickUrl("https://links.tracking.example/v1/links-sdk",
                        initConfig.optString("url_smartlink", null),
                        networkingUrls.optString("smartlink", null));
            }
            // Any unknown state code gets the standard control URL, with no overrides consulted.
            default: {//default is standard control.

                return "https://control.tracking.example/track/json";
            }
        }
    }

    /**
     * removeCallbacks drops every pending post of this exact Runnable instance, delayed ones
     * included, so callers must pass the same object they posted.
     */
    final void cancelControllerTask(@NonNull final Runnable callback) {
        controllerHandler.removeCallbacks(callback);
    }

    /**
     * The delay is measured by the handler in uptime, so time spent in deep sleep is not counted.
     */
    final void postControllerDelayed(@NonNull final Runnable callback, final long delayMillis) {
        controllerHandler.postDelayed(callback, delayMillis);
    }

    /**
     * When atFrontOfQueue is true the task runs ahead of everything already queued, not in posting
     * order.
     */
    final void postControllerTask(@NonNull final Runnable callback, final boolean atFrontOfQueue) {
        if (atFrontOfQueue) {
            controllerHandler.postAtFrontOfQueue(callback);
        } else {
            controllerHandler.post(callback);
        }
    }

    /**
     * Posts an error report to the internal-logging endpoint (state 12) on the calling thread. The
     * details are built into an inner JSON object, stringified with an "sdk.internal " prefix as
     * data.message, and wrapped with action "error" and the app id. Any Throwable is swallowed, so
     * a failed report cannot raise another exception on a thread that is already crashing.
     */
    @VisibleForTesting
    @WorkerThread
    final void sendInternalError(@NonNull final String thread,
                                 @Nullable final String exception,
                                 @Nullable final String message,
                                 @Nullable final StackTraceElement[] stackTrace) {
        try {
            // A missing app id or SDK version is sent as an empty string rather than left out.
            final String appId = CoreUtils.optString(storage.get("kochava_app_id"), "");
            final String sdkVersion = CoreUtils.optString(storage.get("sdk_version"), "");

            //Internal Message.
            final JSONObject internalMessage = new JSONObject();
            CoreUtils.putJsonValue("sdk_version", sdkVersion, internalMessage);
            CoreUtils.putJsonValue("kochava_app_id", appId, internalMessage);
            CoreUtils.putJsonValue("thread", thread, internalMessage);
            CoreUtils.putJsonValue("exception", exception, internalMessage);
            CoreUtils.putJsonValue("message", message, internalMessage);
            // No stack is attached for OutOfMemoryError, and otherwise at most the top three
            // frames are sent; a trace with one frame yields a one-element array.
            if (stackTrace != null && !"java.lang.OutOfMemoryError".equals(exception)) {
                final JSONArray stackTraceJsonElements = new JSONArray();
                for (int i = 0; i < Math.min(3, stackTrace.length); i++) {
                    stackTraceJsonElements.put(stackTrace[i].toString());
                }
                CoreUtils.putJsonValue("stack", stackTraceJsonElements, internalMessage);
            }

            final JSONObject uiMessage = new JSONObject();
            CoreUtils.putJsonValue("message", "sdk.internal " + CoreUtils.jsonObjectToString(internalMessage), uiMessage);

            //Error payload
            final JSONObject error = new JSONObject();
            CoreUtils.putJsonValue("action", "error", error);
            CoreUtils.putJsonValue("kochava_app_id", appId, error);
            CoreUtils.putJsonValue("data", uiMessage, error);

            // This call blocks the current thread until the post finishes, which is why the method
            // is meant for worker threads.
            CoreUtils.httpPost(getEndpointUrl(12, null), CoreUtils.jsonObjectToString(error));
        } catch (final Throwable ignore) {
        }
    }

    /**
     * The SDK is treated as disabled only when a stored value says so; an absent value means
     * enabled.
     */
    final boolean isSdkDisabled() {
        return CoreUtils.optBoolean(storage.get("sdk_disabled"), false);
    }

    /**
     * Event tasks run on their own thread, so a long event job does not hold up the controller
     * queue, and the other way round.
     */
    final void postEventTask(@NonNull final Runnable callback) {
        eventHandler.post(callback);
    }
}
