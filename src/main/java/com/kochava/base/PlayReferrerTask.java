package com.kochava.base;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Same flow as HuaweiReferrerTask, for the Play install referrer. It adds google_play_instant and
 * an optional fallback referrer.
 */
@AnyThread
final class PlayReferrerTask implements Runnable
{
	// region Variables

	@NonNull
	private final Context context;
	@NonNull final JSONObject result = new JSONObject();
	@NonNull final CountDownLatch latch = new CountDownLatch(1);

	// endregion Variables

	// region Constructors

	PlayReferrerTask(@NonNull final Context context)
	{
		this.context = context;
	}

	// endregion Constructors

	// region Methods

	/**
	 * Parse status to integer
	 *
	 * @param status The status string
	 * @return Status as an int
	 */
	static int parseStatus(@NonNull final String status)
	{
		switch (status) {
			case "ok":
				return 0;
			case "service_disconnected":
				return -1;
			case "service_unavailable":
				return 1;
			case "feature_not_supported":
				return 2;
			case "developer_error":
				return 3;
			case "timed_out":
				return 4;
			case "missing_dependency":
				return 5;
			// There is no no_data code here, so status 7 reads and writes as not_gathered.
			case "not_gathered":
			default:
				return 6;
		}
	}

	/**
	 * Read a ReferrerResult from a JSONObject
	 *
	 * @param jsonObject                The JSON to parse
	 * @param hasTimedOut               If the call has timed out
	 * @param fallbackReferrer Optional referrer to place in the
	 *                                  InstallReferrer in the event that the Play referrer
	 *                                  status is not ok.
	 * @return InstallReferrer
	 */
	@NonNull
	static InstallReferrer parseResult(@NonNull final JSONObject jsonObject,
										final boolean hasTimedOut,
										@Nullable final String fallbackReferrer)
	{
		String referrer = "";
		long installBeginTime = -1;
		long referrerClickTime = -1;
		Boolean googlePlayInstant = null;

		final String statusString = CoreUtils.optString(jsonObject.opt("status"));

		// With no status written, the lookup never finished: timed_out if the caller stopped
		// waiting, otherwise not_gathered.
		int status = hasTimedOut ? 4 : 6;
		if (statusString != null) {
			status = parseStatus(statusString);
		}

		final int attemptCount = CoreUtils.optInt(jsonObject.opt("attempt_count"), -1);
		final double duration = CoreUtils.optDouble(jsonObject.opt("duration"), -1);

		boolean fallback = false;

		if (status == 0) {
			referrer = CoreUtils.optString(jsonObject.opt("referrer"), "");
			installBeginTime = CoreUtils.optInt(jsonObject.opt("install_begin_time"), -1);
			referrerClickTime = CoreUtils.optInt(jsonObject.opt("referrer_click_time"), -1);
			// googlePlayInstant can stay null, and toJson then leaves the key out.
			googlePlayInstant = CoreUtils.toBoolean(jsonObject.opt("google_play_instant"));
		}
		else if (fallbackReferrer != null && !fallbackReferrer.isEmpty()) {
			status = 0;
			referrer = fallbackReferrer;
			installBeginTime = 0;
			referrerClickTime = 0;
			fallback = true;
		}

		return new InstallReferrer(referrer, installBeginTime, referrerClickTime, status, googlePlayInstant, fallback, attemptCount, duration);
	}

	/**
	 * Name of reason code
	 *
	 * @param status Reason code
	 * @return Name of the reason code, else <code>not_gathered</code>
	 */
	@NonNull
	static String statusName(final int status)
	{
		switch (status) {
			case 0:
				return "ok";
			case -1:
				return "service_disconnected";
			case 1:
				return "service_unavailable";
			case 2:
				return "feature_not_supported";
			case 3:
				return "developer_error";
			case 4:
				return "timed_out";
			case 5:
				return "missing_dependency";
			default:
				return "not_gathered";
		}
	}

	/**
	 * Serialize result to JSONObject
	 *
	 * @param installReferrer The InstallReferrer to convert
	 * @return JSONObject representation
	 */
	@NonNull
	static JSONObject toJson(@NonNull final InstallReferrer installReferrer)
	{
		final JSONObject jsonObject = new JSONObject();

		CoreUtils.putJsonValue("status", statusName(installReferrer.status), jsonObject);
		CoreUtils.putJsonValue("attempt_count", installReferrer.attemptCount, jsonObject);
		CoreUtils.putJsonValue("duration", installReferrer.duration, jsonObject);

		if (installReferrer.isValid()) {
			CoreUtils.putJsonValue("referrer", installReferrer.referrer, jsonObject);
			CoreUtils.putJsonValue("install_begin_time", installReferrer.installBeginTime, jsonObject);
			CoreUtils.putJsonValue("referrer_click_time", installReferrer.referrerClickTime, jsonObject);
			// Null means the instant flag was never gathered, so the key is omitted rather than
			// written as false.
			if (installReferrer.googlePlayInstant != null) {
				CoreUtils.putJsonValue("google_play_instant", installReferrer.googlePlayInstant, jsonObject);
			}
		}

		return jsonObject;
	}

	/**
	 * Internally called to make sure there's always a status set even if one wasn't set
	 */
	private void ensureStatus()
	{
		// Keeps any status already written. missing_dependency is filled in only when a throw
		// happened before any status was set.
		if (CoreUtils.optString(result.opt("status")) == null) {
			CoreUtils.putJsonValue("status", statusName(5), result);
		}
	}

	/**
	 * Call once to wait for the <code>result</code> of {@link #run()}
	 *
	 * @param waitDurationSeconds How long to wait before timing out
	 */
	final void waitForResult(final double waitDurationSeconds)
	{
		try {
			// Returns on countDown or on timeout, and the caller reads result either way. An
			// interrupt ends the wait early and is only logged.
			latch.await(CoreUtils.secondsToMillis(waitDurationSeconds), TimeUnit.MILLISECONDS);
		}
		catch (final InterruptedException ex) {
			Tracker.log(5, "IRH", "waitOnLock", ex);
		}
	}

	// endregion Methods

	// region Runnable

	@UiThread
	@Override
	public final void run()
	{
		try {
			final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
			client.startConnection(new InstallReferrerStateListener()
			{
				@Override
				public void onInstallReferrerServiceDisconnected()
				{
					try {
						Tracker.log(5, "IRH", "onInstallRefe", "Disconnected");
						// Replaces whatever status setup may already have written.
						CoreUtils.putJsonValue("status", statusName(-1), result);
						client.endConnection();
					}
					catch (final Throwable ex) {
						Tracker.log(4, "IRH", "onInstallRefe", ex);
						ensureStatus();
					}

					latch.countDown();
				}

				@Override
				public void onInstallReferrerSetupFinished(final int responseCode)
				{
					try {
						Tracker.log(5, "IRH", "onInstallRefe", "Setup Finished", "Response Code: " + responseCode);
						// Response codes not listed here leave status unset and do not call
						// ensureStatus, so parseResult later reports not_gathered.
						switch (responseCode) {
							case InstallReferrerClient.InstallReferrerResponse.OK: {
								// There is no local catch here. A throw from getInstallReferrer
								// goes to the catch below, which sets missing_dependency only if
								// no status was written yet and ends the connection.
								final ReferrerDetails details = client.getInstallReferrer();
								if (details != null) {
									CoreUtils.putJsonValue("status", statusName(0), result);
									CoreUtils.putJsonValue("referrer", details.getInstallReferrer(), result);
									CoreUtils.putJsonValue("install_begin_time", details.getInstallBeginTimestampSeconds(), result);
									CoreUtils.putJsonValue("referrer_click_time", details.getReferrerClickTimestampSeconds(), result);
									try {
										// getMethod throws when the linked library lacks this
										// accessor, so the direct call runs only when it exists.
										// The other fields already written are kept either way.
										details.getClass().getMethod("getGooglePlayInstantParam");
										CoreUtils.putJsonValue("google_play_instant", details.getGooglePlayInstantParam(), result);
									}
									catch (final Throwable ignore) {
										Tracker.log(2, "IRH", "onInstallRefe", "Old version of google installreferrer library detected, upgrade to version 1.1 or newer for full functionality.");
									}
								}
								break;
							}
							case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE: {
								CoreUtils.putJsonValue("status", statusName(1), result);
								break;
							}
							case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED: {
								CoreUtils.putJsonValue("status", statusName(2), result);
								break;
							}
							case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR: {
								CoreUtils.putJsonValue("status", statusName(3), result);
								break;
							}
						}
						client.endConnection();
					}
					catch (final Throwable ex) {
						Tracker.log(4, "IRH", "onInstallRefe", ex);
						ensureStatus();
						try {
							client.endConnection();
						}
						catch (final Throwable ignore) {
							// The failure that led here is already logged.
						}
					}

					// Counted down outside the try, so the waiter is released even if
					// endConnection throws.
					latch.countDown();
				}
			});
		}
		catch (final Throwable ex) {
			// Any Throwable from building or connecting the client becomes missing_dependency, and
			// the waiter is still released.
			Tracker.log(5, "IRH", "run", ex);
			ensureStatus();
			latch.countDown();
		}
	}

	// endregion Runnable
}
