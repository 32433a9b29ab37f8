package com.kochava.base;

/**
 * Rate limiter that tracks the delay remaining until the next tick is allowed.
 */
final class RateLimiter
{
	// region Variables

	private boolean started = false;            // If the timer has started
	private long lastTickTime = 0L;             // The last elapsed time we tick'd
	private double intervalSeconds = 0.0;       // The interval between ticks
	
	// endregion Variables
	
	// region Methods
	
	/**
	 * @return -1 if cancelled, 0 if a tick may happen now, else the ms remaining until the next tick
	 */
	final synchronized long getRemainingDelay()
	{
		// Handle cancel
		if (intervalSeconds < -0.0001) {
			// A negative interval means cancelled. The small tolerance keeps values at or just
			// below zero from counting as cancelled.
			return -1;
		}
		
		// Handle inactive
		if (CoreUtils.jsonEquals(0.0, intervalSeconds)) {
			return 0;
		}
		
		final long now = CoreUtils.elapsedRealtime();
		// For example, 1.5 s becomes 1500 ms.
		final long intervalMS = Math.round(intervalSeconds * 1000);
		
		// Reset the last tick time
		if (now >= (lastTickTime + intervalMS)) {
			// Once a full interval has passed, a new window starts at now and this call returns 0.
			lastTickTime = now;
			started = false;
		}
		
		// Setup the rate limiter
		if (!started) {
			started = true;
			return 0;
		}
		else {
			// For example, with a tick at 10000, an interval of 1500 and now at 10400, 1100 ms
			// remain.
			return (lastTickTime + intervalMS) - now;
		}
	}
	
	final synchronized void setIntervalSeconds(final double intervalSeconds)
	{
		this.intervalSeconds = intervalSeconds;
	}
	
	// endregion Methods
}
