package com.kochava.base;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Immutable outcome of one referrer lookup. Status uses the integer codes from
 * HuaweiReferrerTask.parseStatus.
 */
@AnyThread
final class ReferrerResult
{
	// region Variables

	public final double duration;
	public final int attemptCount;
	public final long install_begin_time;
	public final long referrer_click_time;
	@NonNull public final String referrer;
	public final int status;

	// endregion Variables

	// region Constructors

	ReferrerResult(@NonNull final String referrer, final long install_begin_time, final long referrer_click_time, final int status, final int attemptCount, final double duration)
	{
		this.referrer = referrer;
		this.install_begin_time = install_begin_time;
		this.referrer_click_time = referrer_click_time;
		this.status = status;
		this.attemptCount = attemptCount;
		this.duration = duration;
	}

	// endregion Constructors

	// region Methods

	// Status 0 is "ok"
	public final boolean isValid()
	{
		return status == 0 && !referrer.isEmpty();
	}

	// Status 0 is "ok", 7 is "no_data"
	public final boolean hasResult()
	{
		// no_data (7) also counts as a result, so callers must still check isValid before using
		// the referrer fields.
		return status == 0 || status == 7;
	}

	// Status 2 is "feature_not_supported", 5 is "missing_dependency"
	public final boolean isRetryable()
	{
		// Only feature_not_supported and missing_dependency are final; every other code, including
		// timed_out, allows another attempt.
		return status != 2 && status != 5;
	}

	// endregion Methods
}
