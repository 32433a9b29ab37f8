package sdk.feedback.core;

import android.content.DialogInterface;

import com.lanreza.feedbacksdk.FeedbackManager;

/**
 * Drops FeedbackManager's reference to a dismissed loading dialog. The dismiss arrives later
 * than dismiss() is called, so a newer dialog already in the field is kept.
 */
public final class LoadingDismissListener implements DialogInterface.OnDismissListener {
    public static final LoadingDismissListener INSTANCE = new LoadingDismissListener();

    private LoadingDismissListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (FeedbackManager.loadingDialog == dialog) {
            FeedbackManager.loadingDialog = null;
        }
    }
}
