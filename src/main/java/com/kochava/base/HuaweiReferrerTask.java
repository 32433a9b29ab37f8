/*
 * Reads the install referrer from the Huawei referrer service and carries the outcome as JSON with
 * a string status. run opens a client connection, and the listener callbacks write the status and
 * referrer details into the shared result object, then release the latch. A caller starts run,
 * blocks in waitForResult, then turns the result JSON into a ReferrerResult with parseResult;
 * toJson does the reverse. parseStatus and statusName map between the status strings and int
 * codes, where 0 means ok.
 */
package com.kochava.base;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@AnyThread
final class HuaweiReferrerTask implements Runnable
{
	// region Variables

	@NonNull private final Context context;
	/**
	 * Written by the listener callbacks on another thread and read by the caller once the latch is
	 * released or the wait times out.
	 */
	@NonNull final JSONObject result = new JSONObject();
	/**
	 * Each path through run counts this down once; a later disconnect callback may count it down
	 * again, which has no effect once it is at zero.
	 */
	@NonNull final CountDownLatch latch = new CountDownLatch(1);

	// endregion Variables

	// region Constructors

	HuaweiReferrerTask(@NonNull final Context context)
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
		// Unknown strings fall to 6 just like "not_gathered", so "foo" parses to 6 and
		// statusName(6) gives back "not_gathered".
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
			case "no_data":
				return 7;
			case "not_gathered":
			default:
				return 6;
		}
	}

	/**
	 * Read a ReferrerResult from a JSONObject
	 *
	 * @param jsonObject The JSON to parse
	 * @param hasTimedOut If the call has timed out
	 * @return ReferrerResult
	 */
	@NonNull
	static ReferrerResult parseResult(@NonNull final JSONObject jsonObject,
									  final boolean hasTimedOut)
	{
		String referrer = "";
		long installBeginTime = -1;
		long referrerClickTime = -1;

		final String statusString = CoreUtils.optString(jsonObject.opt("status"));

		// A stored status string wins even on timeout; with no status key, a timed-out call gives
		// 4 and any other call gives 6.
		int status = hasTimedOut ? 4 : 6;
		if (statusString != null) {
			status = parseStatus(statusString);
		}

		// -1 marks a missing or unreadable attempt count or duration.
		final int attemptCount = CoreUtils.optInt(jsonObject.opt("attempt_count"), -1);
		final double duration = CoreUtils.optDouble(jsonObject.opt("duration"), -1.0);

		// For any status but 0, the referrer stays "" and both times stay -1.
		if (status == 0) {
			referrer = CoreUtils.optString(jsonObject.opt("referrer"), "");
			installBeginTime = CoreUtils.optInt(jsonObject.opt("install_begin_time"), -1);
			referrerClickTime = CoreUtils.optInt(jsonObject.opt("referrer_click_time"), -1);
		}

		return new ReferrerResult(referrer, installBeginTime, referrerClickTime, status, attemptCount, duration);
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
			case 7:
				return "no_data";
			default:
				return "not_gathered";
		}
	}

	/**
	 * Serialize result to JSONObject
	 *
	 * @param referrerResult The ReferrerResult to convert
	 * @return JSONObject representation
	 */
	@NonNull
	static JSONObject toJson(@NonNull final ReferrerResult referrerResult)
	{
		final JSONObject jsonObject = new JSONObject();

		CoreUtils.putJsonValue("status", statusName(referrerResult.status), jsonObject);
		CoreUtils.putJsonValue("attempt_count", referrerResult.attemptCount, jsonObject);
		CoreUtils.putJsonValue("duration", referrerResult.duration, jsonObject);

		// isValid already requires status 0, so the referrer fields are written only for ok with a
		// non-empty referrer.
		if (referrerResult.hasResult() && referrerResult.isValid()) {
			CoreUtils.putJsonValue("referrer", referrerResult.referrer, jsonObject);
			CoreUtils.putJsonValue("install_begin_time", referrerResult.install_begin_time, jsonObject);
			CoreUtils.putJsonValue("referrer_click_time", referrerResult.referrer_click_time, jsonObject);
		}

		return jsonObject;
	}

	/**
	 * Internally called to make sure there's always a status set even if one wasn't set
	 */
	private void ensureStatus()
	{
		// A status stored before a failure is kept; only a result with no status gets 5,
		// missing_dependency.
		if (CoreUtils.optString(result.opt("status")) == null) {
			CoreUtils.putJsonValue("status", statusName(5), result);
		}
	}

	/**
	 * Call once to wait for the <code>result</code> of {@link #run()}
	 */
	final void waitForResult(final double waitDurationSeconds)
	{
		try {
			// This returns either on countDown or after the wait ends, without saying which, so
			// the caller must work out whether it timed out; an interrupt is logged and also
			// returns.
			latch.await(CoreUtils.secondsToMillis(waitDurationSeconds), TimeUnit.MILLISECONDS);
		}
		catch (final InterruptedException ex) {
			Tracker.log(5, "HRH", "waitOnLock", ex);
		}
	}

	// endregion Methods

	// region Runnable

	@WorkerThread
	@Override
	public final void run()
	{
		try {
			// If building or connecting the client throws, the outer catch stores a status and
			// releases the latch, so the waiter does not sit out the full timeout.
			final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
			client.startConnection(new InstallReferrerStateListener()
			{
				@UiThread
				@Override
				public final void onInstallReferrerServiceDisconnected()
				{
					try {
						Tracker.log(5, "HRH", "onInstallRefe", "Disconnected");
						// The status is stored before endConnection, so a throw there still leaves
						// service_disconnected in place.
						CoreUtils.putJsonValue("status", statusName(-1), result);
						client.endConnection();
					}
					catch (final Throwable ex) {
						Tracker.log(4, "HRH", "onInstallRefe", ex);
						ensureStatus();
					}

					latch.countDown();
				}

				@UiThread
				@Override
				public final void onInstallReferrerSetupFinished(final int responseCode)
				{
					try {
						Tracker.log(5, "HRH", "onInstallRefe", "Setup Finished", "Response Code: " + responseCode);
						// A code outside 0 to 3 stores no status, so parseResult later yields 6,
						// or 4 if timed out.
						switch (responseCode) {
							case 0: {
								try {
									final ReferrerDetails details = client.getInstallReferrer();
									// Null details likewise leave no status; for example, an
									// untimed parse then gives 6, not_gathered.
									if (details != null) {
										CoreUtils.putJsonValue("status", statusName(0), result);
										CoreUtils.putJsonValue("referrer", details.getInstallReferrer(), result);
										CoreUtils.putJsonValue("install_begin_time", details.getInstallBeginTimestampSeconds(), result);
										CoreUtils.putJsonValue("referrer_click_time", details.getReferrerClickTimestampSeconds(), result);
									}
								}
								catch (final IOException ignored) {
									// An IOException while reading the referrer is recorded as
									// no_data, code 7.
									CoreUtils.putJsonValue("status", statusName(7), result);
								}
								break;
							}
							case 1: {
								CoreUtils.putJsonValue("status", statusName(1), result);
								break;
							}
							case 2: {
								CoreUtils.putJsonValue("status", statusName(2), result);
								break;
							}
							case 3: {
								CoreUtils.putJsonValue("status", statusName(3), result);
								break;
							}
						}
						client.endConnection();
					}
					catch (final Throwable ex) {
						Tracker.log(4, "HRH", "onInstallRefe", ex);
						ensureStatus();
					}

					// The latch is released only after the result is written, so a waiter that
					// wakes on it sees the filled JSON.
					latch.countDown();
				}
			});
		}
		catch (final Throwable ex) {
			Tracker.log(5, "HRH", "run", ex);
			ensureStatus();
			latch.countDown();
		}
	}

	// endregion Runnable
}
