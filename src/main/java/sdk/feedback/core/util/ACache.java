package sdk.feedback.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's SharedPreferences, each with the time it expires.
 */
public final class ACache {
    private final SharedPreferences prefs;

    private ACache(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static ACache get(Context context) {
        return new ACache(context.getSharedPreferences("feedback_cache", Context.MODE_PRIVATE));
    }

    /**
     * Keeps the value for the given number of seconds.
     */
    public void put(String key, String value, int seconds) {
        long expiresAt = System.currentTimeMillis() + seconds * 1000L;
        prefs.edit().putString(key, expiresAt + ":" + value).apply();
    }

    /**
     * Null when the key is missing or has expired; an expired entry is removed.
     */
    public String getString(String key) {
        String entry = prefs.getString(key, null);
        int colon = entry == null ? -1 : entry.indexOf(':');
        if (colon < 0) {
            return null;
        }
        if (System.currentTimeMillis() < Long.parseLong(entry.substring(0, colon))) {
            return entry.substring(colon + 1);
        }
        prefs.edit().remove(key).apply();
        return null;
    }
}
