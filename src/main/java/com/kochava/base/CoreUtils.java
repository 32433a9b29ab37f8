/*
 * Provides the package's shared static helpers: HTTP POST and GET over HttpURLConnection, lenient
 * conversion of loosely typed values into primitives, strings and org.json containers, order-aware
 * and order-insensitive JSON comparison, permission and app-state checks, and time arithmetic.
 * httpPost and httpGet both build a request in openConnection, write the body through writeStream
 * (POST only), read the reply through readStream, wrap any failure in an IOException and
 * disconnect in every case. The opt helpers funnel values through the matching to converter, which
 * returns null on any mismatch, and substitute a default. putJsonValue normalizes every value
 * before it enters a JSONObject and is reused by the Bundle conversion, the merge helpers and the
 * consent-status helpers. No fields exist, so nothing is shared between calls.
 */
package com.kochava.base;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.AnyThread;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

final class CoreUtils
{
	////////////////////////////////////////////////
	// networking
	////////////////////////////////////////////////

	@AnyThread
	static boolean isNetworkConnected(@NonNull final Context context)
	{
		// Without the permission the state cannot be checked, so assume a connection.
		if (!CoreUtils.hasManifestPermission(context, Manifest.permission.ACCESS_NETWORK_STATE))
		{
			return true;
		}

		try
		{
			// A null service means connectivity cannot be queried, and unlike the
			// missing-permission case this reports no connection.
			final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null)
			{
				return false;
			}

			final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			// isConnectedOrConnecting also counts a network that is still coming up, so callers
			// may proceed before the link is usable.
			return networkInfo != null && networkInfo.isConnectedOrConnecting();
		}
		catch (final Throwable e)
		{
			// Any failure of the query falls back to true, the same answer as the
			// missing-permission case.
			Tracker.log(4, "UTL", "hasNetworkCon", e);
			return true;
		}
	}

	/**
	 * Sends payload as a UTF-8 JSON body and returns the response body with its line breaks
	 * removed, because readStream joins lines without separators. Any failure, including an HTTP
	 * error status that makes getInputStream throw, is logged and rethrown as a plain IOException.
	 */
	@NonNull
	@WorkerThread
	static String httpPost(@NonNull String endpoint, @NonNull final String payload) throws IOException
	{
		final String result;
		HttpURLConnection connection = null;
		try
		{
			final String userAgent = getHttpAgent();

			Tracker.log(4, "UTL", "httpPost", "SEND>", userAgent, endpoint, payload, "<SEND");

			// Wall-clock millis; the difference below only feeds the trace log.
			final long safeStartMillis = CoreUtils.currentTimeMillis();

			// Write

			connection = CoreUtils.openConnection(endpoint, "POST", userAgent, true);

			connection.connect();

			// writeStream closes the output stream, which completes the request body before the
			// response is requested.
			CoreUtils.writeStream(connection.getOutputStream(), payload);

			// Read

			result = CoreUtils.readStream(connection.getInputStream(), true);

			Tracker.log(4, "UTL", "httpPost", "RECEIVE>", userAgent, endpoint, result, "<RECEIVE");

			final long safeEndMillis = CoreUtils.currentTimeMillis();

			Tracker.log(5, "UTL", "httpPost", "Post Duration: " + CoreUtils.millisToSeconds(safeEndMillis - safeStartMillis) + "s to URL: " + endpoint);
		}
		catch (final Throwable e)
		{
			Tracker.log(4, "UTL", "httpPost", e);

			// The cause is not chained; only its message survives, and that message may be null.
			throw new IOException(e.getMessage());
		}
		finally
		{
			// Also on a failure, so the connection and its error stream are released.
			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}

	/**
	 * Same flow as httpPost without a request body. With shouldReadStream false the response is
	 * still read to its end, but an empty string is returned.
	 */
	@WorkerThread
	@NonNull
	static String httpGet(@NonNull String endpoint, final boolean shouldReadStream) throws IOException
	{
		final String result;
		HttpURLConnection connection = null;
		try
		{
			final String userAgent = getHttpAgent();

			Tracker.log(4, "UTL", "httpGet", "SEND>", userAgent, endpoint, "<SEND");

			final long safeStartMillis = CoreUtils.currentTimeMillis();

			// read only

			connection = CoreUtils.openConnection(endpoint, "GET", userAgent, false);

			connection.connect();

			result = CoreUtils.readStream(connection.getInputStream(), shouldReadStream);

			Tracker.log(4, "UTL", "httpGet", "RECEIVE>", userAgent, endpoint, result, "<RECEIVE");

			final long safeEndMillis = CoreUtils.currentTimeMillis();

			Tracker.log(5, "UTL", "httpGet", "Get Duration: " + CoreUtils.millisToSeconds(safeEndMillis - safeStartMillis) + "s to URL: " + endpoint);
		}
		catch (final Throwable e)
		{
			Tracker.log(4, "UTL", "httpGet", e);

			throw new IOException(e.getMessage());
		}
		finally
		{
			// Also on a failure, so the connection and its error stream are released.
			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}

	/**
	 * Returns the http.agent system property, or an empty string when it is unset or reading it
	 * throws, which openConnection treats as no User-Agent header.
	 */
	@NonNull
	private static String getHttpAgent()
	{
		try
		{
			final String userAgent = System.getProperty("http.agent");
			if (userAgent == null)
			{
				return "";
			}

			return userAgent;
		}
		catch (final Exception e)
		{
			Tracker.log(4, "UTL", "post", e);

			return "";
		}
	}

	/**
	 * Configures but does not connect: 30-second connect and read timeouts, a User-Agent only when
	 * non-blank, and for requests with a body, output enabled plus a JSON Content-Type. A
	 * malformed url throws MalformedURLException here, which both callers catch and wrap.
	 */
	@NonNull
	private static HttpURLConnection openConnection(@NonNull final String url, @NonNull final String method, @NonNull String userAgent, boolean includeOutput) throws IOException
	{
		final URL newUrl = new URL(url);
		final HttpURLConnection result = (HttpURLConnection) newUrl.openConnection();
		result.setConnectTimeout(30000);
		result.setReadTimeout(30000);
		result.setRequestMethod(method);
		if (!userAgent.trim().isEmpty())
		{
			result.setRequestProperty("User-Agent", userAgent);
		}
		result.setDoInput(true);

		if (includeOutput)
		{
			result.setDoOutput(true);
			// The declared charset is the one writeStream encodes with, e.g. "application/json;
			// charset=UTF-8" where UTF-8 is supported.
			result.setRequestProperty("Content-Type", "application/json; charset=" + CoreUtils.getUtf8Charset().name());
		}

		return result;
	}

	/**
	 * Encodes data with the charset from getUtf8Charset, writes it in one call, then closes the
	 * buffered wrapper and the underlying stream, ignoring close failures. Closing the wrapper
	 * flushes it; without that the body could stay in the buffer.
	 */
	private static void writeStream(@NonNull OutputStream outputStream, @NonNull String data) throws IOException
	{
		final byte[] dataBuffer = data.getBytes(CoreUtils.getUtf8Charset());

		final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);

		try
		{
			bufferedOutputStream.write(dataBuffer);
		}
		catch (final IOException ignore)
		{
			// The original exception is dropped; callers see only this fixed message.
			throw new IOException("Failed to write output stream");
		}
		finally
		{
			try
			{
				bufferedOutputStream.close();

				outputStream.close();
			}
			catch (final IOException ignore)
			{

			}
		}
	}

	/**
	 * Reads line by line until end of stream and concatenates the lines with no separator, so a
	 * body of "a", newline, "b" returns "ab". With captureResult false the stream is still
	 * consumed fully and an empty string is returned. The reader chain and the stream are closed
	 * afterwards.
	 */
	@NonNull
	private static String readStream(@NonNull final InputStream inputStream, final boolean captureResult) throws IOException
	{
		final StringBuilder resultStringBuilder = new StringBuilder();

		final InputStreamReader inputStreamReader = new InputStreamReader(inputStream, CoreUtils.getUtf8Charset());

		final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

		try
		{
			String currentLine;
			while ((currentLine = bufferedReader.readLine()) != null)
			{
				if (captureResult)
				{
					resultStringBuilder.append(currentLine);
				}
			}
		}
		catch (final IOException ignore)
		{
			throw new IOException("Failed to read input stream");
		}
		finally
		{
			try
			{
				bufferedReader.close();

				inputStreamReader.close();

				inputStream.close();
			}
			catch (final IOException ignore)
			{

			}
		}

		return resultStringBuilder.toString();
	}

	////////////////////////////////////////////////
	// standard extends
	////////////////////////////////////////////////

	@AnyThread
	static boolean containsInt(@NonNull final int[] haystack, final int needle)
	{
		for (final int current : haystack)
		{
			if (current == needle)
			{
				return true;
			}
		}

		return false;
	}

	////////////////////////////////////////////////
	// standard utility
	////////////////////////////////////////////////

	@AnyThread
	static boolean isMainThread()
	{
		// True only when the caller runs on the thread owned by the main Looper.
		return Thread.currentThread().equals(Looper.getMainLooper().getThread());
	}

	////////////////////////////////////////////////
	// encoding
	////////////////////////////////////////////////

	static Map<String, String> parseQueryString(@Nullable final String query)
	{
		// Builds an insertion-ordered map from text such as "a=1&b=2". Null or empty input yields
		// an empty map, while any decoding failure, such as a malformed percent escape, makes the
		// whole result null.
		final Map<String, String> result = new LinkedHashMap<>();

		if (query == null || query.isEmpty())
		{
			return result;
		}

		try
		{
			final String[] pairs = query.split("&");

			for (@NonNull String current : pairs)
			{

				final int index = current.indexOf("=");

				String name;

				// index > 0 needs at least one name character; "=x" or a part without "=" keeps
				// its raw, undecoded text as the name.
				if (index > 0)
				{
					// URLDecoder also turns "+" into a space.
					name = URLDecoder.decode(current.substring(0, index), CoreUtils.getUtf8Charset().name());
				}
				else
				{
					name = current;
				}

				// Only names already stored are skipped, so the first occurrence that carries a
				// value wins: "a=1&a=2" keeps a=1, while "a&a=2" keeps a=2.
				if (result.containsKey(name))
				{
					continue;
				}

				String value = null;

				// A value exists only when something follows "=", so "a=" and "a" are not stored
				// at all.
				if (index > 0 && current.length() > index + 1)
				{
					value = URLDecoder.decode(current.substring(index + 1), CoreUtils.getUtf8Charset().name());
				}

				if (value != null)
				{
					result.put(name, value);
				}
			}
		}
		catch (final Throwable ignore)
		{
			return null;
		}

		return result;
	}

	@AnyThread
	@NonNull
	static Charset getUtf8Charset()
	{
		// Falls back to the platform default only when UTF-8 is reported unsupported; both the
		// request body and the Content-Type header take their charset from here.
		if (Charset.isSupported("UTF-8"))
		{
			return Charset.forName("UTF-8");
		}

		return Charset.defaultCharset();
	}

	////////////////////////////////////////////////
	// json object
	////////////////////////////////////////////////

	@AnyThread
	static void addToJsonArray(@Nullable final Object object, @NonNull final JSONArray destination, final boolean allowDuplicates)
	{
		// Null is dropped. With allowDuplicates false, presence is tested with the object's own
		// equals against each element, so Integer 1 and Long 1 differ and no structural comparison
		// like jsonEquals is made.
		if (object == null)
		{
			return;
		}

		try
		{
			if (!allowDuplicates)
			{
				for (int index = 0; index < destination.length(); index += 1)
				{
					if (object.equals(destination.opt(index)))
					{
						return;
					}
				}
			}

			destination.put(object);
		}
		catch (final Throwable e)
		{
			Tracker.log(4, "UTL", "putJsonObject", object, e);
		}
	}

	@AnyThread
	static void putJsonValue(@Nullable final String name,
							 @Nullable final Object value,
							 @NonNull final JSONObject destination)
	{
		// Keeps blank strings; use the four-argument form to skip them.
		putJsonValue(name, value, destination, true);
	}

	/**
	 * Normalizes value before storing: booleans, numbers and JSON containers pass through, dates
	 * become UTC timestamps with milliseconds, Bundles and Maps become JSONObjects, collections
	 * and arrays become JSONArrays, and anything else becomes its toString. Null or blank names
	 * and null values are ignored, and any thrown failure is swallowed.
	 */
	@AnyThread
	static void putJsonValue(@Nullable final String name,
							 @Nullable final Object value,
							 @NonNull final JSONObject destination,
							 final boolean acceptEmpty)
	{
		if (name == null || value == null || name.trim().isEmpty())
		{
			return;
		}

		try
		{
			Object target = value;
			{
				if (target instanceof Boolean || target instanceof Number || target instanceof JSONObject || target instanceof JSONArray)
				{
					// Already a JSON-compatible value.
				}
				else if (target instanceof String)
				{
					final String stringTarget = (String) target;
					// With acceptEmpty false a blank string is skipped, leaving any earlier value
					// under name untouched.
					if (!acceptEmpty && stringTarget.trim().isEmpty())
					{
						return;
					}
					target = stringTarget;
				}
				else if (target instanceof Date)
				{
					// A Date at epoch 0 becomes "1970-01-01T00:00:00.000Z". A new formatter per
					// call is needed because SimpleDateFormat instances are not thread-safe and
					// this method is marked for any thread.
					final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					target = simpleDateFormat.format((Date) target);
				}
				else if (target instanceof Bundle || target instanceof Map)
				{
					// toJsonObject can return null here, and JSONObject.put with a null value
					// removes name instead of storing anything.
					target = CoreUtils.toJsonObject(target);
				}
				else if (target instanceof Collection || target.getClass().isArray())
				{
					// Primitive arrays are boxed element by element inside toJsonArray.
					target = CoreUtils.toJsonArray(target);
				}
				else
				{
					target = target.toString();
				}
			}

			destination.put(name, target);
		}
		catch (final Throwable ignore)
		{

		}
	}

	/**
	 * Copies each entry of source into destination through putJsonValue, so same-named keys are
	 * overwritten and, with acceptEmpty false, blank strings do not replace existing values.
	 */
	@AnyThread
	static void mergeJsonObject(@NonNull final JSONObject destination, @NonNull final JSONObject source, final boolean acceptEmpty)
	{
		final Iterator<String> keys = source.keys();

		while (keys.hasNext())
		{
			final String current = keys.next();
			final Object value = source.opt(current);
			// opt returns null only for a missing key; JSONObject.NULL passes on and putJsonValue
			// stores it through toString.
			if (value == null)
			{
				continue;
			}

			CoreUtils.putJsonValue(current, value, destination, acceptEmpty);
		}
	}

	/**
	 * Stamps container with granted and the current Unix seconds, then does the same for each
	 * partner. When granting, partners already granted keep their earlier response_time; when
	 * revoking, each partner is overwritten. Edits reach container only when partners is stored as
	 * a JSONArray of JSONObjects, because string forms are parsed into detached copies.
	 */
	@AnyThread
	static void putGrantedStatus(@NonNull final JSONObject container, final boolean granted)
	{
		final int responseTime = CoreUtils.currentTimeSeconds();

		CoreUtils.putJsonValue("granted", granted, container);

		CoreUtils.putJsonValue("response_time", responseTime, container);

		final JSONArray partnerArray = CoreUtils.optJsonArray(container.opt("partners"), true);

		for (int index = 0; index < partnerArray.length(); index += 1)
		{
			final JSONObject partnerInfoDictionary = CoreUtils.optJsonObject(partnerArray.opt(index), true);

			// optBoolean also reads "true", "1" or Integer 1 as granted.
			if (granted && CoreUtils.optBoolean(partnerInfoDictionary.opt("granted"), false))
			{
				continue;
			}

			CoreUtils.putJsonValue("granted", granted, partnerInfoDictionary);

			CoreUtils.putJsonValue("response_time", responseTime, partnerInfoDictionary);
		}
	}

	/**
	 * Case-insensitive match. Nested objects and arrays compare by their JSON text, and numbers or
	 * booleans never match because optString yields null for them.
	 */
	@AnyThread
	@CheckResult
	static boolean containsString(@Nullable final JSONArray array, @Nullable final String target)
	{
		if (array == null || target == null)
		{
			return false;
		}

		for (int index = 0; index < array.length(); index += 1)
		{
			if (target.equalsIgnoreCase(CoreUtils.optString(array.opt(index))))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Order-insensitive multiset comparison: each element of first claims the first unclaimed
	 * jsonEquals match in second, so [1,1,2] equals [2,1,1] but not [1,2,2]. Two empty arrays are
	 * equal; a null argument never is. Cost grows with the square of the length.
	 */
	@AnyThread
	@CheckResult
	static boolean jsonArraysEqual(@Nullable final JSONArray first, @Nullable final JSONArray second)
	{
		if (first == null || second == null || first.length() != second.length())
		{
			return false;
		}

		if (first.length() == 0)
		{
			return true;
		}

		// Marking claimed slots stops both 1s of [1,1] from matching the single 1 of [1,2].
		final boolean[] matchedIndex = new boolean[first.length()];

		for (int index = 0; index < first.length(); index += 1)
		{
			boolean matchFound = false;

			final Object firstValue = first.opt(index);

			for (int secondIndex = 0; secondIndex < second.length(); secondIndex += 1)
			{
				if (matchedIndex[secondIndex])
				{
					continue;
				}

				if (CoreUtils.jsonEquals(firstValue, second.opt(secondIndex)))
				{
					matchedIndex[secondIndex] = true;
					matchFound = true;
					break;
				}
			}

			if (!matchFound)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Equal sizes plus a jsonEquals match in second for every key of first imply identical key
	 * sets, because a key missing from second yields null and jsonEquals with null is false. A
	 * JSONObject.NULL value matches nothing, not even itself.
	 */
	@AnyThread
	@CheckResult
	static boolean jsonObjectsEqual(@Nullable final JSONObject first, @Nullable final JSONObject second)
	{
		if (first == null || second == null || first.length() != second.length())
		{
			return false;
		}

		if (first.length() == 0)
		{
			return true;
		}

		final Iterator<String> keys = first.keys();

		while (keys.hasNext())
		{
			final String current = keys.next();

			final Object firstValue = first.opt(current);

			final Object secondValue = second.opt(current);

			if (!CoreUtils.jsonEquals(firstValue, secondValue))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * An empty partial returns true. Values go through jsonEquals, so nested objects must match
	 * whole rather than as subsets, and numbers match within its tolerance.
	 */
	@AnyThread
	static boolean jsonObjectContains(@NonNull final JSONObject target, @NonNull final JSONObject partial)
	{
		// The target may have other values.
		// Confirm only that all values in partial are identical.

		final Iterator<String> iterator = partial.keys();

		while (iterator.hasNext())
		{
			final String currentKey = iterator.next();

			final Object partialValue = partial.opt(currentKey);
			final Object targetValue = target.opt(currentKey);

			if (!CoreUtils.jsonEquals(partialValue, targetValue))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns a JSONArray unchanged, wraps a Collection, parses a String as JSON text and copies
	 * any Java array element by element through reflection, so int[] becomes boxed Integers. Null,
	 * other types and unparseable text give null.
	 */
	@AnyThread
	@CheckResult
	@Nullable
	static JSONArray toJsonArray(@Nullable final Object object)
	{
		if (object == null)
		{
			return null;
		}

		if (object instanceof JSONArray)
		{
			return (JSONArray) object;
		}

		if (object instanceof Collection)
		{
			return new JSONArray((Collection) object);
		}

		JSONArray result = null;
		try
		{
			if (object instanceof String)
			{
				final String stringObject = (String) object;
				result = new JSONArray(stringObject);
			}
			else if (object.getClass().isArray())
			{
				result = new JSONArray();

				final int length = Array.getLength(object);

				for (int index = 0; index < length; index += 1)
				{
					result.put(Array.get(object, index));
				}
			}
		}
		catch (final Throwable ignore)
		{

		}

		return result;
	}

	/**
	 * Returns a JSONObject unchanged, rebuilds a Bundle key by key through putJsonValue so nested
	 * values are normalized and null entries dropped, parses a String and wraps a Map. Null, other
	 * types and parse failures give null.
	 */
	@AnyThread
	@CheckResult
	@Nullable
	static JSONObject toJsonObject(@Nullable final Object object)
	{
		if (object instanceof JSONObject)
		{
			return (JSONObject) object;
		}

		if (object instanceof Bundle)
		{
			final Bundle bundle = (Bundle) object;

			final JSONObject result = new JSONObject();
			for (final String current : bundle.keySet())
			{
				CoreUtils.putJsonValue(current, bundle.get(current), result);
			}

			return result;
		}

		try
		{
			if (object instanceof String)
			{
				final String stringObject = (String) object;
				return new JSONObject(stringObject);
			}
			if (object instanceof Map)
			{
				return new JSONObject((Map) object);
			}
		}
		catch (final Throwable ignore)
		{

		}

		return null;
	}

	/**
	 * Never returns null: "[]" replaces a result that is null or whose serialization throws.
	 */
	@AnyThread
	@NonNull
	static String jsonArrayToString(@NonNull final JSONArray array)
	{
		String result = null;
		try
		{
			result = array.toString();
		}
		catch (final Throwable e)
		{
			Tracker.log(2, "UTL", "jsonArrayToSt", e);
		}

		if (result == null)
		{
			return "[]";
		}

		return result;
	}

	/**
	 * Never returns null: "{}" replaces a result that is null or whose serialization throws.
	 */
	@AnyThread
	@NonNull
	static String jsonObjectToString(@NonNull final JSONObject object)
	{
		String result = null;
		try
		{
			result = object.toString();
		}
		catch (final Throwable e)
		{
			Tracker.log(2, "UTL", "jsonObjectToS", e);
		}

		if (result == null)
		{
			return "{}";
		}

		return result;
	}

	/**
	 * Compares by kind: strings and booleans exactly, containers structurally, Integer and Long
	 * exactly, Float within 1e-5, Double within 1e-6, and any other pair of numbers by double
	 * values within 1e-6, so Integer 1 equals Long 1 through the last branch. Nulls and mixed
	 * kinds such as "1" and 1 give false.
	 */
	@AnyThread
	@CheckResult
	static boolean jsonEquals(@Nullable final Object object1, @Nullable final Object object2)
	{
		if (object1 instanceof String && object2 instanceof String)
		{
			return object1.equals(object2);
		}
		else if (object1 instanceof JSONObject && object2 instanceof JSONObject)
		{
			return CoreUtils.jsonObjectsEqual((JSONObject) object1, (JSONObject) object2);
		}
		else if (object1 instanceof JSONArray && object2 instanceof JSONArray)
		{
			return CoreUtils.jsonArraysEqual((JSONArray) object1, (JSONArray) object2);
		}
		else if (object1 instanceof Boolean && object2 instanceof Boolean)
		{
			return object1.equals(object2);
		}
		else if (object1 instanceof Integer && object2 instanceof Integer)
		{
			return object1.equals(object2);
		}
		else if (object1 instanceof Long && object2 instanceof Long)
		{
			return object1.equals(object2);
		}
		else if (object1 instanceof Float && object2 instanceof Float)
		{
			return Math.abs(((float) object1) - ((float) object2)) < 1e-05F;
		}
		else if (object1 instanceof Double && object2 instanceof Double)
		{
			return Math.abs(((double) object1) - ((double) object2)) < 1e-06;
		}
		else if (object1 instanceof Number && object2 instanceof Number)
		{
			return Math.abs(((Number) object1).doubleValue() - ((Number) object2).doubleValue()) < 1e-06;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Both checks must pass: PackageManager.checkPermission for the app's package, and from API 23
	 * also checkSelfPermission for the caller.
	 */
	@AnyThread
	static boolean hasPermission(@NonNull final Context context, @NonNull final String permissionValue)
	{
		if (!CoreUtils.hasManifestPermission(context, permissionValue))
		{
			return false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			return context.checkSelfPermission(permissionValue) == PackageManager.PERMISSION_GRANTED;
		}

		return true;
	}

	@AnyThread
	static boolean hasManifestPermission(@NonNull final Context context, @NonNull final String permissionValue)
	{
		// Asks PackageManager whether the named permission is granted to this app's package.
		return context.getPackageManager().checkPermission(permissionValue, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns the first element whose "name" string equals needle, case-sensitive, or null.
	 * Elements stored as JSON text are parsed into copies, so edits to such a result do not reach
	 * haystack.
	 */
	@AnyThread
	@Nullable
	static JSONObject findJsonObjectByName(@NonNull final JSONArray haystack, @NonNull final String needle)
	{
		for (int index = 0; index < haystack.length(); index += 1)
		{
			final JSONObject current = CoreUtils.optJsonObject(haystack.opt(index), true);

			if (needle.equals(CoreUtils.optString(current.opt("name"))))
			{
				return current;
			}
		}

		return null;
	}

	/**
	 * Copies granted and response_time from toMerge onto each partner in before, matched by name.
	 * A partner missing from toMerge is reset to not granted with time 0 and forces 2; otherwise
	 * the result is 1 when the lengths differ, else 0. Before [a,b] with toMerge [a] gives 2;
	 * before [a] with toMerge [a,b] gives 1.
	 */
	static int mergePartnerStatus(@NonNull final JSONArray toMerge, @NonNull final JSONArray before)
	{
		boolean dirty = false;

		for (int index = 0; index < before.length(); index += 1)
		{
			final JSONObject partnerDictionary = CoreUtils.optJsonObject(before.opt(index), true);

			// A partner without a string name looks up "" and so only matches a toMerge entry
			// named "".
			final String currentName = CoreUtils.optString(partnerDictionary.opt("name"), "");

			final JSONObject stateDictionary = CoreUtils.findJsonObjectByName(toMerge, currentName);

			if (stateDictionary == null)
			{
				CoreUtils.putJsonValue("granted", false, partnerDictionary);
				CoreUtils.putJsonValue("response_time", 0L, partnerDictionary);
				dirty = true;
			}
			else
			{
				CoreUtils.putJsonValue("granted", CoreUtils.optBoolean(stateDictionary.opt("granted"), false), partnerDictionary);
				CoreUtils.putJsonValue("response_time", CoreUtils.optLong(stateDictionary.opt("response_time"), 0L), partnerDictionary);
			}
		}

		if (dirty)
		{
			return 2;
		}

		if (toMerge.length() != before.length())
		{
			return 1;
		}

		return 0;
	}

	////////////////////////////////////////////////
	// app state
	////////////////////////////////////////////////

	static boolean isAppInForeground(@NonNull final Context context)
	{
		// True when some running process at foreground importance lists this package.
		final String packageName = context.getPackageName();

		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null || packageName == null)
		{
			// Assume foreground when the state cannot be determined.
			return true;
		}

		final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null || processes.size() == 0)
		{
			// Assume foreground when the state cannot be determined.
			return true;
		}

		for (final ActivityManager.RunningAppProcessInfo current : processes)
		{
			if (current == null)
			{
				continue;
			}

			// Visible, service or background importance does not count here.
			if (current.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				continue;
			}

			for (final String activeAppPackageName : current.pkgList)
			{
				if (packageName.equals(activeAppPackageName))
				{
					return true;
				}
			}
		}

		// Processes were reported, but none at foreground importance carries this package.
		return false;
	}

	////////////////////////////////////////////////
	// primitives
	////////////////////////////////////////////////

	@AnyThread
	@CheckResult
	@Nullable
	static Integer toInteger(@Nullable final Object object)
	{
		// Numbers are narrowed with intValue, so 2.9 gives 2 and a Long outside int range keeps
		// only its low 32 bits. Strings must be plain integers: "2.9" or " 2" give null.
		if (object instanceof Number)
		{
			return ((Number) object).intValue();
		}
		else if (object instanceof String)
		{
			try
			{
				return Integer.parseInt((String) object);
			}
			catch (final Throwable ignore)
			{

			}
		}

		return null;
	}

	@AnyThread
	@CheckResult
	@Nullable
	public static Long toLong(@Nullable final Object object)
	{
		// Same rules with long range: "12" gives 12, "1e3" gives null.
		if (object instanceof Number)
		{
			return ((Number) object).longValue();
		}
		else if (object instanceof String)
		{
			try
			{
				return Long.parseLong((String) object);
			}
			catch (final Throwable ignore)
			{

			}
		}

		return null;
	}

	@AnyThread
	@CheckResult
	@Nullable
	static Double toDouble(@Nullable final Object object)
	{
		// Double.parseDouble accepts exponents and surrounding spaces, so " 1e3 " gives 1000.0.
		if (object instanceof Number)
		{
			return ((Number) object).doubleValue();
		}
		else if (object instanceof String)
		{
			try
			{
				return Double.parseDouble((String) object);
			}
			catch (final Throwable ignore)
			{

			}
		}

		return null;
	}

	@AnyThread
	@CheckResult
	@Nullable
	static Boolean toBoolean(@Nullable final Object object)
	{
		// Accepts Boolean, case-insensitive "true" or "false", the strings "1" or "0" and Integer
		// 1 or 0; Long 1, "yes" or Integer 2 give null.
		if (object instanceof Boolean)
		{
			return (Boolean) object;
		}
		else if (object instanceof String)
		{
			if (Boolean.toString(true).equalsIgnoreCase((String) object))
			{
				return true;
			}
			else if (Integer.toString(1).equalsIgnoreCase((String) object))
			{
				return true;
			}
			else if (Boolean.toString(false).equalsIgnoreCase((String) object))
			{
				return false;
			}
			else if (Integer.toString(0).equalsIgnoreCase((String) object))
			{
				return false;
			}
		}
		else if (object instanceof Integer)
		{
			if (1 == (Integer) object)
			{
				return true;
			}
			else if (0 == (Integer) object)
			{
				return false;
			}
		}

		return null;
	}

	@AnyThread
	@CheckResult
	static boolean optBoolean(@Nullable final Object object, final boolean defaultTo)
	{
		final Boolean result = CoreUtils.toBoolean(object);
		if (result == null)
		{
			return defaultTo;
		}

		return result;
	}

	@AnyThread
	@CheckResult
	@Nullable
	static JSONArray optJsonArray(@Nullable final Object object, final boolean defaultToEmpty)
	{
		// With defaultToEmpty a fresh empty array replaces a null conversion so callers can loop
		// without a null check; writes into that fresh array are not stored anywhere.
		final JSONArray result = CoreUtils.toJsonArray(object);
		if (result == null && defaultToEmpty)
		{
			return new JSONArray();
		}

		return result;
	}

	@AnyThread
	@CheckResult
	@Nullable
	static JSONObject optJsonObject(@Nullable final Object object, final boolean defaultToEmpty)
	{
		// With defaultToEmpty a fresh empty object replaces a null conversion; writes into it are
		// not stored anywhere.
		final JSONObject result = CoreUtils.toJsonObject(object);
		if (result == null && defaultToEmpty)
		{
			return new JSONObject();
		}

		return result;
	}

	@AnyThread
	@CheckResult
	static double optDouble(@Nullable final Object object, final double defaultTo)
	{
		final Double result = CoreUtils.toDouble(object);
		if (result == null)
		{
			return defaultTo;
		}

		return result;
	}

	// Log levels: 0 NONE, 1 ERROR, 2 WARN, 3 INFO, 4 DEBUG, 5 TRACE.
	@AnyThread
	static int optLogLevel(@Nullable final Object object, final int defaultTo)
	{
		// Only an Integer from 0 to 5 or a case-insensitive level name is accepted; 6, -1, a Long
		// or the string "4" all give defaultTo.
		if (object instanceof Integer)
		{
			final int intObject = (int) object;
			if (intObject >= 0 && intObject <= 5)
			{
				return intObject;
			}
		}
		else if (object instanceof String)
		{
			if ("NONE".equalsIgnoreCase((String) object))
			{
				return 0;
			}
			if ("ERROR".equalsIgnoreCase((String) object))
			{
				return 1;
			}
			if ("WARN".equalsIgnoreCase((String) object))
			{
				return 2;
			}
			if ("INFO".equalsIgnoreCase((String) object))
			{
				return 3;
			}
			if ("DEBUG".equalsIgnoreCase((String) object))
			{
				return 4;
			}
			if ("TRACE".equalsIgnoreCase((String) object))
			{
				return 5;
			}
		}

		return defaultTo;
	}

	@AnyThread
	@CheckResult
	static int optInt(@Nullable final Object object, final int defaultTo)
	{
		final Integer intValue = CoreUtils.toInteger(object);
		if (intValue == null)
		{
			return defaultTo;
		}

		return intValue;
	}

	@AnyThread
	@CheckResult
	public static long optLong(@Nullable final Object object, final long defaultTo)
	{
		final Long longValue = CoreUtils.toLong(object);
		if (longValue == null)
		{
			return defaultTo;
		}

		return longValue;
	}

	@AnyThread
	@CheckResult
	@Nullable
	static String optString(@Nullable final Object object)
	{
		// Only strings and JSON containers convert; numbers and booleans give null rather than
		// their text.
		if (object instanceof String)
		{
			return (String) object;
		}

		if (object instanceof JSONObject || object instanceof JSONArray)
		{
			return object.toString();
		}

		return null;
	}

	@AnyThread
	@CheckResult
	@NonNull
	static String optString(@Nullable final Object object, @NonNull final String defaultTo)
	{
		// optString(5, "x") returns "x", since numbers are not converted.
		final String result = CoreUtils.optString(object);
		if (result == null)
		{
			return defaultTo;
		}

		return result;
	}

	@Nullable
	public static Uri parseUri(@Nullable final Object object)
	{
		// Non-string input gives null; Uri.parse does little validation, so most strings yield a
		// Uri.
		if (!(object instanceof String))
		{
			return null;
		}

		try
		{
			return Uri.parse((String) object);
		}
		catch (final Exception e)
		{
			return null;
		}
	}

	@NonNull
	public static String truncate(@NonNull final String source, final int length)
	{
		// Keeps at most length chars; a negative length makes substring throw.
		if (source.length() > length)
		{
			return source.substring(0, length);
		}

		return source;
	}

	////////////////////////////////////////////////
	// math
	////////////////////////////////////////////////

	@AnyThread
	@CheckResult
	static double clamp(final double value, final double min, final double max)
	{
		// A NaN value passes through unchanged. With min above max the min test wins: clamp(4, 5,
		// 3) returns 5.
		if (value < min)
		{
			return min;
		}
		else if (value > max)
		{
			return max;
		}
		else
		{
			return value;
		}
	}

	@AnyThread
	@CheckResult
	static int clamp(final int value, final int min, final int max)
	{
		// With min above max the min test wins: clamp(4, 5, 3) returns 5.
		if (value < min)
		{
			return min;
		}
		else if (value > max)
		{
			return max;
		}
		else
		{
			return value;
		}
	}

	@AnyThread
	@CheckResult
	static long clamp(final long value, final long min, final long max)
	{
		// With min above max the min test wins: clamp(4, 5, 3) returns 5.
		if (value < min)
		{
			return min;
		}
		else if (value > max)
		{
			return max;
		}
		else
		{
			return value;
		}
	}

	static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}

	static long secondsToMillis(final double seconds)
	{
		// Rounds to the nearest millisecond: 2.5 gives 2500, 0.0004 gives 0.
		return Math.round(seconds * 1000.0);
	}

	static int currentTimeSeconds()
	{
		// Unix seconds truncated to int, the form stored as response_time by putGrantedStatus; an
		// int holds at most 2147483647 seconds.
		return (int) (CoreUtils.currentTimeMillis() / 1000);
	}

	static double millisToSeconds(final long millis)
	{
		// 1500 gives 1.5, as used for the logged request durations.
		return (double) millis / 1000.0;
	}

	static long elapsedRealtime()
	{
		// Milliseconds since boot including deep sleep; unlike currentTimeMillis it does not jump
		// when the wall clock is changed.
		return SystemClock.elapsedRealtime();
	}
}
