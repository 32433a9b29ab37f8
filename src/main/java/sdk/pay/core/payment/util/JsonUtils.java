/*
 * One shared Gson writes JSON and reads JSON arrays. readAsset loads a file from the app's assets
 * as UTF-8 text, ready for fromJson.
 */
package sdk.pay.core.payment.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Reads a JSON array of T.
     */
    public static <T> List<T> fromJson(String json, Class<T> type) {
        // The parameterized List type keeps T at run time, so elements come back as T rather than
        // as generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static String readAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // All bytes are collected before decoding, so a UTF-8 character split across two
            // buffers is decoded correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
