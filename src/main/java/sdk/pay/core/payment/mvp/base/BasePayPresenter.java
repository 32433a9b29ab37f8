package sdk.pay.core.payment.mvp.base;

import android.os.Handler;
import android.os.Looper;

import com.lanreza.paysdk.pay.mvp.base.AbstractBasePayActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a screen's numbered tasks one after another off the main thread; each task's end is
 * handled on the main thread, until the screen detaches.
 */
public abstract class BasePayPresenter {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** The screen that shows the loading of a task. */
    public AbstractBasePayActivity loadingScreen;
    private volatile boolean detached;

    public abstract void doInBackground(int task);

    public abstract void onTaskFinished(int task);

    public void runTask(final int task, final boolean showLoading) {
        if (showLoading && loadingScreen != null) {
            loadingScreen.showLoading();
        }
        EXECUTOR.execute(() -> {
            doInBackground(task);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (detached) {
                    return;
                }
                onTaskFinished(task);
                if (showLoading && loadingScreen != null) {
                    loadingScreen.hideLoading();
                }
            });
        });
    }

    public void onDetach() {
        detached = true;
        loadingScreen = null;
    }
}
