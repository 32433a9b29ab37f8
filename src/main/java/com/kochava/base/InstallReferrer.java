package com.kochava.base;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Immutable outcome of one Play install referrer lookup. Status uses the integer codes from
 * PlayReferrerTask.parseStatus.
 */
@AnyThread
final class InstallReferrer
{
	// region Variables

	@NonNull final String referrer;
	final long installBeginTime;
	final long referrerClickTime;
	final int status;
	@Nullable final Boolean googlePlayInstant;
	// True when referrer is the fallback referrer rather than one from Play.
	final boolean fallback;
	final int attemptCount;
	final double duration;

	// endregion Variables

	// region Constructors

	InstallReferrer(@NonNull final String referrer, final long installBeginTime, final long referrerClickTime, final int status, @Nullable final Boolean googlePlayInstant, final boolean fallback, final int attemptCount, final double duration)
	{
		this.referrer = referrer;
		this.installBeginTime = installBeginTime;
		this.referrerClickTime = referrerClickTime;
		this.status = status;
		this.googlePlayInstant = googlePlayInstant;
		this.fallback = fallback;
		this.attemptCount = attemptCount;
		this.duration = duration;
	}

	// endregion Constructors

	// region Methods

	// Status 0 is "ok"
	final boolean isValid()
	{
		return status == 0 && !referrer.isEmpty();
	}

	// endregion Methods
}
