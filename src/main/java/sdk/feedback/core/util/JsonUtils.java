/*
 * One shared Gson turns objects into JSON text, as RequestTask does when it logs a reply.
 */
package sdk.feedback.core.util;

import com.google.gson.Gson;

public final class JsonUtils {
    public static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
