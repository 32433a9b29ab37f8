package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tracker's persisted values and its queue of packets and clicks to send. Values are kept as
 * text, which the CoreUtils opt helpers read back into numbers, booleans and JSON.
 */
@AnyThread
final class DataStore {
    @NonNull private final SharedPreferences preferences;
    private final boolean debug;

    DataStore(@NonNull final Context context, final boolean debug) {
        this.preferences = context.getSharedPreferences("com.kochava.base", Context.MODE_PRIVATE);
        this.debug = debug;
    }

    @Nullable
    synchronized Object get(@NonNull final String key) {
        return preferences.getString(key, null);
    }

    /**
     * A null value removes the key. The write is on disk when this returns.
     */
    synchronized void put(@NonNull final String key, @Nullable final Object value) {
        if (debug) {
            Tracker.log(5, "DST", "put", key, value);
        }
        if (value == null) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, value.toString()).commit();
        }
    }

    /**
     * Packets and clicks share one queue, so they go out in the order they were queued.
     */
    synchronized void queuePacket(@NonNull final JSONObject packet) {
        queue("packet", packet);
    }

    synchronized void queueClick(@NonNull final JSONObject click) {
        queue("click", click);
    }

    private void queue(@NonNull final String kind, @NonNull final JSONObject item) {
        final JSONObject entry = new JSONObject();
        CoreUtils.putJsonValue(kind, item, entry);
        final JSONArray queue = CoreUtils.optJsonArray(get("queue"), true);
        queue.put(entry);
        put("queue", queue);
    }

    /**
     * @return the oldest entry, holding either "packet" or "click", or null when the queue is empty
     */
    @Nullable
    synchronized JSONObject peekQueued() {
        return CoreUtils.optJsonArray(get("queue"), true).optJSONObject(0);
    }

    synchronized void removeQueued() {
        final JSONArray queue = CoreUtils.optJsonArray(get("queue"), true);
        queue.remove(0);
        put("queue", queue);
    }
}
