// Plain stand-in for the Freshchat SDK's entry point (the SDK is not in any registry); only the
// members the feedback SDK calls. The FAQ screen is the real SDK's: showFAQs logs the request and
// keeps it in shownFaqOptions.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.Map;

public class Freshchat {
    /** The options of the last showFAQs call. */
    public static FaqOptions shownFaqOptions;

    public FreshchatConfig config;
    public Map<String, String> userProperties;
    private FreshchatUser user = new FreshchatUser();

    public static Freshchat getInstance(Context context) {
        return new Freshchat();
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        checkInit();
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        checkInit();
        this.userProperties = properties;
    }

    public static void showFAQs(Context context, FaqOptions options) {
        Log.i("Freshchat", "showFAQs tags=" + options.tags + " contactUsOnFaqScreens="
                + options.contactUsOnFaqScreens + " contactUsOnFaqNotHelpful=" + options.contactUsOnFaqNotHelpful);
        shownFaqOptions = options;
    }

    private void checkInit() throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException("Freshchat is not initialized");
        }
    }
}
