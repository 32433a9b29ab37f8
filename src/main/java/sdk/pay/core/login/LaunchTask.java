/*
 * run opens the URL with an ACTION_VIEW intent started from the activity. When no installed app
 * handles it, the URL is logged as an error and nothing else happens, so the caller gets no sign
 * of the failure.
 */
package sdk.pay.core.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lanreza.paysdk.login.WebLoginActivity;

import sdk.pay.core.common.Logger;

/**
 * Opens a pay URL in the app that handles it.
 */
public class LaunchTask implements Runnable {
    public static final Logger.LogTag LOG = new Logger.LogTag("LaunchTask");
    public final WebLoginActivity activity;
    public final String url;

    public LaunchTask(WebLoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // Only ActivityNotFoundException is caught, and any other exception goes to whoever runs
        // the task.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.error(LOG, "no app opens " + url);
        }
    }
}
