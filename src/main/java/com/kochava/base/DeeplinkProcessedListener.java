package com.kochava.base;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Receives the result of {@link Tracker#processDeeplink}, once, on the main thread.
 */
public interface DeeplinkProcessedListener {
    @UiThread
    void onDeeplinkProcessed(@NonNull Deeplink deeplink);
}
