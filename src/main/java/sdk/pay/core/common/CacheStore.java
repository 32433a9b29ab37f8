package sdk.pay.core.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * JSON kept on the device under a key, across starts of the app.
 */
public final class CacheStore {
    private final SharedPreferences preferences;

    private CacheStore(Context context) {
        preferences = context.getSharedPreferences("pay_cache", Context.MODE_PRIVATE);
    }

    /**
     * The context hands out the same preferences on every call, so a store per call costs little.
     */
    public static CacheStore getInstance(Context context) {
        return new CacheStore(context);
    }

    public void save(String key, String json) {
        if (key != null) {
            preferences.edit().putString(key, json).apply();
        }
    }

    public String load(String key) {
        return key == null ? null : preferences.getString(key, null);
    }
}
