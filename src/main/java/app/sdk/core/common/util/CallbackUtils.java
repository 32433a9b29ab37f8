/*
 * CallbackWrapper stands between a gateway step and a PayCallback that may be null. With a null
 * callback every outcome is dropped. The first success or fail sets done, and any outcome after
 * that is dropped.
 */
package app.sdk.core.common.util;

import app.sdk.core.common.flow.handler.PayCallback;

public final class CallbackUtils {
    private CallbackUtils() {
    }

    /**
     * Passes a step's outcome on to a callback that may be null, and only the first outcome.
     */
    public static class CallbackWrapper extends PayCallback {
        public final PayCallback callback;
        public boolean done;

        private CallbackWrapper(PayCallback callback) {
            this.callback = callback;
        }

        public static CallbackWrapper wrap(PayCallback callback) {
            return new CallbackWrapper(callback);
        }

        @Override
        public void ready() {
            // ready leaves done unset, so it can pass through any number of times before the first
            // success or fail.
            if (!done && callback != null) {
                callback.ready();
            }
        }

        @Override
        public void success() {
            if (!done && callback != null) {
                // done is set before the call, so a success or fail fired from inside the callback
                // is dropped.
                done = true;
                callback.success();
            }
        }

        @Override
        public void fail(String msg) {
            if (!done && callback != null) {
                done = true;
                callback.fail(msg);
            }
        }
    }
}
