/*
 * Resolves a deeplink for a path and hands it to a listener on the main thread, with the first
 * completer winning. The constructor schedules a timeout on the main looper that delivers an empty
 * deeplink. Meanwhile run either queries the smartlink endpoint for a non-blank path, or, for a
 * blank path, takes the deferred deeplink from stored attribution. When no attribution is stored
 * yet, it requests one and waits for onAttributionUpdated to wake the task. All results, including
 * the timeout's, go through notifyListener, whose synchronized completion check lets only the
 * first caller deliver.
 */
package com.kochava.base;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import org.json.JSONObject;

final class DeeplinkTask extends BaseTask implements AttributionUpdateListener {
    @NonNull
    private final String path;

    @NonNull
    private final DeeplinkProcessedListener listener;

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    private final Runnable timeoutRunnable = new Runnable() {
        @UiThread
        @Override
        public void run() {
            notifyListener(new Deeplink(new JSONObject(), path));
        }
    };

    /**
     * Worker class for deeplinks api support.
     *
     * @param core     An instance of TrackingCore for interacting with storage
     * @param path     Path to find deeplinks for
     * @param timeout  Permitted time to wait for results, clamped to configured values
     * @param listener Receiver for completed deeplinks
     */
    DeeplinkTask(
            @NonNull TrackingCore core,
            @NonNull String path,
            long timeout,
            @NonNull DeeplinkProcessedListener listener) {
        super(core, /* usesExecutionQueue = */ true);

        this.path = path;
        this.listener = listener;

        // The requested timeout is bounded by stored limits, defaulting to 250 and 30000 ms: a
        // request of 100 waits 250 ms, and 60000 waits 30000 ms.
        handler.postDelayed(
                timeoutRunnable,
                CoreUtils.clamp(
                        timeout,
                        CoreUtils.optLong(core.storage.get("deeplinks_timeout_minimum"), 250L),
                        CoreUtils.optLong(core.storage.get("deeplinks_timeout_maximum"), 30000L)));
    }

    private void notifyListener(@NonNull final Deeplink deeplink) {
        // Checking and marking completion under one lock means a timeout racing with run cannot
        // also deliver; the later caller returns here.
        synchronized (this) {
            if (isComplete()) {
                return;
            }

            markComplete();
        }

        // Drops the pending timeout once a result is chosen; if the timeout itself is the caller,
        // this is harmless.
        handler.removeCallbacks(timeoutRunnable);

        // Posting moves delivery to the main thread even when called from the task thread, and
        // exceptions thrown by the host listener are logged rather than propagated.
        handler.post(new Runnable() {
            @UiThread
            @Override
            public void run() {
                try {
                    listener.onDeeplinkProcessed(deeplink);
                } catch (Throwable throwable) {
                    Tracker.log(2, "TSL", "callback", "Exception in Host App", throwable);
                }
            }
        });
    }

    private void sendClickUrl(@NonNull String clickUrl) {
        // An empty URL means the smartlink response had no click URL, so nothing is queued.
        if (clickUrl.isEmpty()) {
            return;
        }

        // Fill in the device id placeholders
        clickUrl = clickUrl
                .replace(
                        "{device_id}",
                        CoreUtils.optString(core.storage.get("kochava_device_id"), ""))
                .replace("{type}", "kochava_device_id");

        // Placeholders are filled with the stored device id, or left empty if none is stored.
        final JSONObject clickUrlRequest = new JSONObject();
        CoreUtils.putJsonValue("click_url", clickUrl, clickUrlRequest);

        core.storage.queueClick(clickUrlRequest);
    }

    // Builds the smartlink query URL for the path, or an empty string on failure
    @NonNull
    private String buildSmartlinkUrl() {
        try {
            // Any failure, such as an unparsable endpoint, yields an empty string that run then
            // passes to fetchUrl.
            return Uri.parse(this.core.getEndpointUrl(13, null)).buildUpon()
                    .appendQueryParameter("path", path)
                    .build()
                    .toString();
        } catch (Throwable e) {
            return "";
        }
    }

    // Without a path, a deferred deeplink from the attribution is used on first launch
    private void processFirstLaunch() {
        final boolean allowDeferred = CoreUtils.optBoolean(
                core.storage.get("deeplinks_allow_deferred"),
                true);

        // Outside the first launch, or with deferred deeplinks disabled, an empty deeplink is
        // delivered at the end.
        if (core.firstLaunch && allowDeferred) {
            final String attribution = CoreUtils.optString(
                    core.storage.get("attribution"));

            if (attribution == null || attribution.isEmpty()) {
                Tracker.log(4, "TSL", "runNoInputDes", "First launch, requesting attribution");
                // Returns without completing, so the task stays pending until the attribution
                // wakes it and run re-enters here, or the timeout delivers an empty result.
                core.controlCallback.requestAttribution(this, true);
                return;
            }

            Tracker.log(4, "TSL", "runNoInputDes", "First launch, using attribution");
            final JSONObject attributionJson = CoreUtils.optJsonObject(attribution, true);

            // A missing is_first_install flag counts as a first install.
            if (CoreUtils.optBoolean(attributionJson.opt("is_first_install"), true)) {
                final JSONObject deferredDeeplink = CoreUtils.optJsonObject(
                        attributionJson.opt("deferred_deeplink"), true);

                notifyListener(new Deeplink(deferredDeeplink, ""));
            } else {
                Tracker.log(4, "TSL", "runNoInputDes", "First launch, not the first install, ignoring deferred deeplink");
                notifyListener(new Deeplink(new JSONObject(), ""));
            }

            return;
        }

        notifyListener(new Deeplink(new JSONObject(), ""));
    }

    // Group: Public

    /**
     * Wakes up this task once the attribution has been retrieved.
     *
     * @param attribution Contains the content of the attribution data
     */
    @Override
    public void onAttributionUpdated(@NonNull final String attribution) {
        Tracker.log(4, "TSL", "onAttribution", "Retrieved attribution, waking to process smartlink");
        // A zero delay re-runs the task immediately so it can read the newly stored attribution.
        wakeUp(0L);
    }

    @Override
    public final void run() {
        Tracker.log(4, "TSL", "run");

        // For example, after the timeout has already delivered, a woken task only stops.
        if (isComplete()) {
            Tracker.log(4, "TSL", "run", "Task complete");

            stopTask();
            return;
        }

        // A whitespace-only path counts as no path.
        if (path.trim().isEmpty()) {
            processFirstLaunch();
            return;
        }

        Tracker.log(4, "TSL", "run", "has path, querying smartlink API");

        final JSONObject smartlinkResult = CoreUtils.toJsonObject(fetchUrl(
                buildSmartlinkUrl(),
                true));

        // Both a failed fetch or non-JSON reply and a timeout that fired during the fetch end
        // here; notifyListener ignores the call if already complete.
        if (smartlinkResult == null || isComplete()) {
            notifyListener(new Deeplink(new JSONObject(), path));
            return;
        }

        final JSONObject appLink = CoreUtils.optJsonObject(smartlinkResult.opt("app_link"), true);
        final String clickUrl = CoreUtils.optString(appLink.opt("click_url"), "");
        // The click is queued before the deeplink is delivered.
        this.sendClickUrl(clickUrl);

        JSONObject deeplink = CoreUtils.optJsonObject(smartlinkResult.opt("deeplink"), true);
        notifyListener(new Deeplink(deeplink, path));

        stopTask();
    }
}
