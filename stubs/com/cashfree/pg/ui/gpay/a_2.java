/*
 * Plain stand-in for the Cashfree SDK's Google Pay readiness listener (the SDK is not served).
 */
package com.cashfree.pg.ui.gpay;

public interface a_2 {
    /** The check is complete. */
    void a();

    void isReady();
}
