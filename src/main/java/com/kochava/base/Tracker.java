package com.kochava.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Entry point of the attribution tracker: configure starts it, processDeeplink resolves deeplinks.
 */
@AnyThread
public final class Tracker {
    private static final String SDK_VERSION = "AndroidTracker 1.0.0";
    // How long the first launch waits for each install referrer.
    private static final double REFERRER_WAIT_SECONDS = 10.0;
    // Log priorities by tracker log level (1 ERROR to 5 TRACE).
    private static final int[] PRIORITIES = {Log.ASSERT, Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE};

    private static volatile int logLevel = 2;
    @Nullable static volatile TrackingCore core;
    @Nullable static volatile BaseTask queue;
    @Nullable private static volatile LocationModule locationModule;

    private Tracker() {
    }

    /**
     * Starts the tracker. On the first launch of the app it sends the install with the install
     * referrers. A tracker already running is stopped first.
     *
     * @param appId      the app's kochava_app_id
     * @param initConfig settings: "log_level", "location" (the location module's settings) and
     *                   "url_*" keys that replace endpoint URLs
     */
    public static synchronized void configure(@NonNull final Context context,
                                              @NonNull final String appId,
                                              @NonNull final JSONObject initConfig) {
        unConfigure(false);
        logLevel = CoreUtils.optLogLevel(initConfig.opt("log_level"), 2);

        final TrackingCore newCore = new TrackingCore(context.getApplicationContext(), ON_INITIALIZED, CONTROL,
                initConfig, null, false, false, appId);
        newCore.storage.put("kochava_app_id", appId);
        newCore.storage.put("sdk_version", SDK_VERSION);
        if (newCore.firstLaunch) {
            newCore.storage.put("kochava_device_id", "KA" + UUID.randomUUID().toString().replace("-", ""));
        }
        final LocationTrackerModule module = new LocationTrackerModule(newCore);
        module.applySettings(initConfig.optJSONObject("location"));

        core = newCore;
        queue = new TaskQueue(newCore);
        locationModule = module;
        if (newCore.context instanceof Application) {
            ((Application) newCore.context).registerActivityLifecycleCallbacks(LIFECYCLE);
        }

        if (newCore.firstLaunch) {
            new InstallTask(newCore).wakeUp(0L);
        }
        module.wakeUp(0L);
        queue.wakeUp(0L);
        newCore.postControllerTask(newCore.onInitialized, false);
    }

    /**
     * Resolves the deeplink for a path, or with an empty path the deferred deeplink of a first
     * launch. The listener is called once on the main thread, with an empty deeplink when the
     * timeout passes first. Does nothing while the tracker is not configured.
     */
    public static void processDeeplink(@NonNull final String path,
                                       final long timeoutMillis,
                                       @NonNull final DeeplinkProcessedListener listener) {
        final TrackingCore current = core;
        if (current == null) {
            log(2, "TRK", "processDeep", "Not configured");
            return;
        }
        new DeeplinkTask(current, path, timeoutMillis, listener).wakeUp(0L);
    }

    /**
     * Stops the running tracker: its location module, its threads and its tasks.
     *
     * @param stopPermanently passed on to the location module's stop
     */
    static synchronized void unConfigure(final boolean stopPermanently) {
        final TrackingCore current = core;
        if (current == null) {
            return;
        }
        core = null;
        queue = null;
        current.active = false;
        if (locationModule != null) {
            locationModule.stopLocation(stopPermanently);
            locationModule.cancel();
            locationModule = null;
        }
        if (current.context instanceof Application) {
            ((Application) current.context).unregisterActivityLifecycleCallbacks(LIFECYCLE);
        }
        current.eventThread.quit();
        current.controllerThread.quit();
    }

    /**
     * Writes to android.util.Log when level is at or below the configured log level.
     */
    static void log(final int level,
                    @NonNull final String group,
                    @NonNull final String id,
                    @Nullable final Object... args) {
        if (level <= 0 || level > logLevel) {
            return;
        }
        final StringBuilder message = new StringBuilder(group).append('/').append(id);
        if (args != null) {
            for (final Object arg : args) {
                message.append(' ').append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : arg);
            }
        }
        Log.println(PRIORITIES[level], "KVA/Tracker", message.toString());
    }

    // Runs after the start tasks on the controller thread.
    private static final Runnable ON_INITIALIZED = new Runnable() {
        @Override
        public void run() {
            log(3, "TRK", "configure", "Started");
        }
    };

    private static final ControlCallback CONTROL = new ControlCallback() {
        @Override
        public void requestAttribution(@NonNull final AttributionUpdateListener listener, final boolean refresh) {
            final TrackingCore current = core;
            if (current == null) {
                return;
            }
            final String stored = CoreUtils.optString(current.storage.get("attribution"));
            if (!refresh && stored != null) {
                listener.onAttributionUpdated(stored);
                return;
            }
            new BaseTask(current, false) {
                @Override
                public void run() {
                    final JSONObject packet = new JSONObject();
                    fillPacket(5, packet, null);
                    final JSONObject response = sendRequest(5, null, packet);
                    markComplete();
                    if (hasResponseError(response, true)) {
                        return;
                    }
                    final JSONObject attribution = CoreUtils.optJsonObject(
                            CoreUtils.optJsonObject(response.opt("data"), true).opt("attribution"), true);
                    current.storage.put("attribution", attribution);
                    listener.onAttributionUpdated(CoreUtils.jsonObjectToString(attribution));
                }
            }.wakeUp(0L);
        }
    };

    // Passes each activity resume to the location module.
    private static final Application.ActivityLifecycleCallbacks LIFECYCLE = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(@NonNull final Activity activity) {
            final TrackingCore current = core;
            final LocationModule module = locationModule;
            if (current != null && module != null) {
                current.postControllerTask(new Runnable() {
                    @Override
                    public void run() {
                        module.onActivityResume();
                    }
                }, false);
            }
        }

        @Override public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle state) { }
        @Override public void onActivityStarted(@NonNull final Activity activity) { }
        @Override public void onActivityPaused(@NonNull final Activity activity) { }
        @Override public void onActivityStopped(@NonNull final Activity activity) { }
        @Override public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle state) { }
        @Override public void onActivityDestroyed(@NonNull final Activity activity) { }
    };

    /**
     * First launch only: waits for both install referrers and queues the install packet with them.
     */
    private static final class InstallTask extends BaseTask {
        InstallTask(@NonNull final TrackingCore core) {
            super(core, true);
        }

        @WorkerThread
        @Override
        public void run() {
            final PlayReferrerTask play = new PlayReferrerTask(core.context);
            final HuaweiReferrerTask huawei = new HuaweiReferrerTask(core.context);
            new Handler(Looper.getMainLooper()).post(play);
            core.postEventTask(huawei);
            play.waitForResult(REFERRER_WAIT_SECONDS);
            huawei.waitForResult(REFERRER_WAIT_SECONDS);

            final JSONObject data = new JSONObject();
            CoreUtils.putJsonValue("install_referrer", PlayReferrerTask.toJson(
                    PlayReferrerTask.parseResult(play.result, play.latch.getCount() > 0, null)), data);
            CoreUtils.putJsonValue("huawei_referrer", HuaweiReferrerTask.toJson(
                    HuaweiReferrerTask.parseResult(huawei.result, huawei.latch.getCount() > 0)), data);
            final JSONObject packet = new JSONObject();
            fillPacket(1, packet, data);
            core.storage.queuePacket(packet);
            finish();
        }
    }

    /**
     * Sends the queued packets and clicks one at a time, oldest first, spaced by the core's
     * networking timer. An entry whose send fails stays first in the queue until the next signal.
     */
    private static final class TaskQueue extends BaseTask {
        TaskQueue(@NonNull final TrackingCore core) {
            super(core, false);
        }

        @WorkerThread
        @Override
        public void run() {
            final JSONObject entry = core.storage.peekQueued();
            if (entry == null) {
                return;
            }
            final long delay = core.networkingTimer.getRemainingDelay();
            if (delay != 0) {
                // -1 means networking is cancelled.
                if (delay > 0) {
                    wakeUp(delay);
                }
                return;
            }
            final boolean sent;
            final JSONObject click = entry.optJSONObject("click");
            if (click != null) {
                sent = fetchUrl(click.optString("click_url"), false) != null;
            } else {
                final JSONObject packet = CoreUtils.optJsonObject(entry.opt("packet"), true);
                final int type = ACTIONS.indexOf(packet.optString("action"));
                sent = !hasResponseError(sendRequest(type, null, packet), true);
            }
            if (sent) {
                core.storage.removeQueued();
                wakeUp(0L);
            }
        }
    }
}
