package sdk.feedback.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lanreza.feedbacksdk.R;

/**
 * A spinner with a message, shown while the feedback screen is prepared.
 */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity, int themeRes, String msg) {
        super(activity, themeRes);
        setContentView(R.layout.feedback_loading_dialog);
        ((TextView) findViewById(R.id.feedback_loading_message)).setText(msg);
    }
}
