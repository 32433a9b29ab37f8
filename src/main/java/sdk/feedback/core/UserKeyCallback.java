package sdk.feedback.core;

import com.lanreza.feedbacksdk.FeedbackManager;
import com.lanreza.feedbacksdk.logic.model.User;

/**
 * Key request made by showFeedback: once the key is in, the user's service code is loaded.
 * Without a key the loading dialog is dismissed and nothing more is shown.
 */
public final class UserKeyCallback extends KeyCallback {
    public final User user;

    public UserKeyCallback(User user) {
        this.user = user;
    }

    @Override
    public void onSuccess(Object response, Object extra, boolean fromCache) {
        if (useKey(response)) {
            FeedbackManager.instance.loadServiceCode(user);
        } else {
            FeedbackManager.instance.dismissLoadingDialog();
        }
    }

    @Override
    public void onError(Exception exception, Object extra) {
        super.onError(exception, extra);
        FeedbackManager.instance.dismissLoadingDialog();
    }
}
