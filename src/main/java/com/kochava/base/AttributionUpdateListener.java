package com.kochava.base;

import androidx.annotation.NonNull;

/**
 * Woken once the attribution has been retrieved and stored.
 */
interface AttributionUpdateListener {
    void onAttributionUpdated(@NonNull String attribution);
}
