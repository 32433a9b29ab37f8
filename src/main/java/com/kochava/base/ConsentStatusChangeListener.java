package com.kochava.base;

/**
 * Listener for consent status changes, as TrackingCore takes it. The tracker passes none.
 */
interface ConsentStatusChangeListener {
}
