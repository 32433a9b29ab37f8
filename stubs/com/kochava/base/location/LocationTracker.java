/*
 * A plain stand-in for the location module: on start and on each activity resume it reads the
 * device's last known location (when a location permission is granted), sends it through
 * locationUpdate, and sends an "enter" geo event when the fix enters the geofence named by the
 * applied settings: {"geofence": {"id", "latitude", "longitude", "radius" (meters)}}.
 */
package com.kochava.base.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationTracker {
    private static final LocationTracker INSTANCE = new LocationTracker();

    private JSONObject settings = new JSONObject();
    private LocationTrackerListener listener;
    private boolean inside;

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void applySettings(Context context, JSONObject data) {
        settings = data != null ? data : new JSONObject();
        inside = false;
    }

    public synchronized void start(Context context, LocationTrackerListener listener) {
        this.listener = listener;
        update(context);
    }

    public synchronized void stop(Context context, boolean stopPermanently) {
        listener = null;
        inside = false;
    }

    public synchronized void onActivityResume(Context context) {
        update(context);
    }

    private void update(Context context) {
        if (listener == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.log(4, "LOC", "update", "No location permission");
            return;
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : manager.getProviders(true)) {
            final Location location = manager.getLastKnownLocation(provider);
            if (location != null && (fix == null || location.getTime() > fix.getTime())) {
                fix = location;
            }
        }
        if (fix == null) {
            return;
        }
        try {
            final JSONObject data = new JSONObject()
                    .put("latitude", fix.getLatitude())
                    .put("longitude", fix.getLongitude())
                    .put("accuracy", fix.getAccuracy())
                    .put("time", fix.getTime());
            listener.locationUpdate(data);

            final JSONObject fence = settings.optJSONObject("geofence");
            if (fence == null) {
                return;
            }
            final float[] distance = new float[1];
            Location.distanceBetween(fix.getLatitude(), fix.getLongitude(),
                    fence.getDouble("latitude"), fence.getDouble("longitude"), distance);
            final boolean nowInside = distance[0] <= fence.getDouble("radius");
            if (nowInside && !inside) {
                listener.sendGeoEvent("enter", new JSONObject(data.toString()).put("geofence_id", fence.optString("id")));
            }
            inside = nowInside;
        } catch (JSONException e) {
            listener.log(2, "LOC", "update", e);
        }
    }
}
