/*
 * Listener for a change in active state and for a ready signal.
 */
package com.kochava.base;

import androidx.annotation.AnyThread;

interface Callback
{
	@AnyThread
	void onActiveChanged(boolean activeState);

	@AnyThread
	void onReady();
}
