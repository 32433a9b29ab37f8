package sdk.pay.core.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, from whichever thread asks.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void run(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
