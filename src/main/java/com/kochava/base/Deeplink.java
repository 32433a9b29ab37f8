package com.kochava.base;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * <p>A Deeplink object containing the raw info from the payload as well as the destination.</p>
 */
public final class Deeplink
{
    /**
     * <p>A non-null value indicating the destination captured from the payload, or the default
     * destination given when none was captured.</p>
     */
    @NonNull
    public final String destination;

    /**
     * <p>A non-null value indicating the raw info captured from the payload.</p>
     */
    @NonNull
    public final JSONObject raw;

    /**
     * Package-private, so only code in this package builds a Deeplink. Both arguments must be
     * non-null.
     */
    Deeplink(@NonNull final JSONObject raw,
                    @NonNull final String destinationDefault)
    {
        this.destination = CoreUtils.optString(raw.opt("destination"), destinationDefault);
        CoreUtils.putJsonValue("destination", this.destination, raw);
        this.raw = raw;
    }

    @NonNull
    final public JSONObject toJson()
    {
        // Each call starts from a new JSONObject, so two calls never return the same object.
        final JSONObject jsonObject = new JSONObject();

        CoreUtils.putJsonValue("destination",this.destination, jsonObject);
        CoreUtils.putJsonValue("raw", this.raw, jsonObject);

        return jsonObject;
    }

    @NonNull
    @Override
    final public String toString()
    {
        // Built from toJson on every call, so the text follows any later change to raw.
        return CoreUtils.jsonObjectToString(this.toJson());
    }
}
