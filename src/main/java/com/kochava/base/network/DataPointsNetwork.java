package com.kochava.base.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import org.json.JSONObject;

/**
 * Datapoint generator for network-related data points.
 * <p>
 * Note that it is possible for many of these data points to return null if the specific
 * permissions are not granted. This is normal.
 */
@Keep
public final class DataPointsNetwork
{
	
	/**
	 * Maps a data point name to its value. Only internalEnum and appContext are read; an
	 * unrecognised name returns null, the same as a value that cannot be obtained.
	 */
	@Nullable
	@WorkerThread
	@VisibleForTesting
	@Keep
	public static Object getNew(@NonNull final String internalEnum,
	                            @NonNull final Context appContext,
	                            @Nullable final JSONObject existingData,
	                            @Nullable final Object optionalInfobject) {
		
		switch (internalEnum) {
			case "network_conn_type":
				return getNetworkType(appContext);
			
			case "network_metered":
				// Autoboxed to a Boolean, so this data point is never null. When the answer is
				// unknown it is false.
				return isNetworkMetered(appContext);
			
			case "ssid":
				return getWifiSsid(appContext);
			
			case "bssid":
				return getWifiBssid(appContext);
			
			default:
				return null;
		}
	
	}
	
	/**
	 * @param appContext The context.
	 *
	 * @return A string describing the active network, "none" if there is no connected network,
	 * or null if the permission or the connectivity service is missing.
	 *
	 * One of: {cellular, wifi, wired, none}
	 */
	@Nullable
	@AnyThread
	@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
	private static String getNetworkType(@NonNull final Context appContext) {
		
		// Checked at run time as well, because the annotation alone does not stop a call when the
		// permission is missing. Without the permission the result is null, not "none".
		if (!hasPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
			return null;
		}
		
		final ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return null;
		}
		
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
		// No active network and an active but unconnected network both report "none".
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
			return "none";
		}
		// Case order does not matter to a switch. TYPE_ETHERNET still matches its own case below,
		// even though default sits in the wifi group.
		switch (activeNetworkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				return "cellular";
				// Every other type, such as wifi, bluetooth, dummy and newer
				// technology types like vpn, is reported as wifi.
			case ConnectivityManager.TYPE_WIFI:
			case ConnectivityManager.TYPE_BLUETOOTH:
			case ConnectivityManager.TYPE_DUMMY:
			default:
				return "wifi";
			// Only an exact ethernet type gives "wired".
			case ConnectivityManager.TYPE_ETHERNET:
				return "wired";
		}
	}
	
	/**
	 * @param appContext The context.
	 * @param permission The permission to check.
	 *
	 * @return True if granted, false if not.
	 */
	@AnyThread
	private static boolean hasPermission(@NonNull final Context appContext,
	                                     @NonNull final String permission) {
		
		// Checks the grant for this package through PackageManager, so no Activity is needed and
		// any thread can call it.
		return appContext.getPackageManager().checkPermission(
				permission,
				appContext.getPackageName()
		) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * @param appContext The context.
	 *
	 * @return The answer, or false if it cannot be obtained.
	 */
	@AnyThread
	@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
	private static boolean isNetworkMetered(@NonNull final Context appContext) {
		
		// isActiveNetworkMetered exists only from API 16 (Jelly Bean). Older devices get false
		// instead of a missing-method error.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return false;
		}
		
		if (!hasPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
			return false;
		}
		
		final ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		
		// A false result here cannot be told apart from the false returned by the earlier checks.
		return connectivityManager.isActiveNetworkMetered();
		
	}
	
	/**
	 * @param appContext The context.
	 *
	 * @return String of the built in WiFi SSID value (network name), or null if it cannot be obtained.
	 */
	@Nullable
	@AnyThread
	@RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
	private static String getWifiSsid(@NonNull final Context appContext) {
		
		if (!hasPermission(appContext, Manifest.permission.ACCESS_WIFI_STATE)) {
			return null;
		}
		
		// The manager comes from the application context, so it is not tied to a shorter-lived
		// context.
		final WifiManager wifiManager = (WifiManager)appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return null;
		}
		
		return wifiManager.getConnectionInfo().getSSID();
	}
	
	/**
	 * @param appContext The context.
	 *
	 * @return String of the built in WiFi BSSID value (hardware MAC address of the access point), or null if it cannot be obtained.
	 */
	@Nullable
	@AnyThread
	@RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
	private static String getWifiBssid(@NonNull final Context appContext) {
		
		if (!hasPermission(appContext, Manifest.permission.ACCESS_WIFI_STATE)) {
			return null;
		}
		
		// Same lookup as for the SSID, and the same permission gate.
		final WifiManager wifiManager = (WifiManager)appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return null;
		}
		
		return wifiManager.getConnectionInfo().getBSSID();
	}
	
}
