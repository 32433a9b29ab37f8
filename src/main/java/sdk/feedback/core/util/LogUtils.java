package sdk.feedback.core.util;

import android.util.Log;

/**
 * The feedback SDK's log: each line goes to logcat under its logger's tag.
 */
public final class LogUtils {

    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }
    }

    private LogUtils() {
    }

    public static void log(Logger logger, String msg) {
        Log.d(logger.tag, msg);
    }
}
