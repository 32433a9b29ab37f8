/*
 * Each level calls the android.util.Log method of the same severity, with the LogTag's name as the
 * logcat tag.
 */
package sdk.pay.core.common;

import android.util.Log;

/**
 * The pay SDK's log: each line goes to logcat under its tag.
 */
public final class Logger {

    /**
     * Only carries the tag name and is built once per class as a constant, as LaunchTask and
     * LoginChromeClient do.
     */
    public static final class LogTag {
        public final String name;

        public LogTag(String name) {
            this.name = name;
        }
    }

    private Logger() {
    }

    public static void debug(LogTag tag, String msg) {
        Log.d(tag.name, msg);
    }

    public static void info(LogTag tag, String msg) {
        Log.i(tag.name, msg);
    }

    public static void warn(LogTag tag, String msg) {
        Log.w(tag.name, msg);
    }

    public static void error(LogTag tag, String msg) {
        Log.e(tag.name, msg);
    }
}
