package com.bravalia.example;

import android.app.Application;
import android.content.Context;

import com.bravalia.app_nativepay.GameThirdPayManager;
import com.facebook.FacebookSdk;

/**
 * The example host's Application: starts the SDKs as the game does.
 */
public class ExampleApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GameThirdPayManager.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Facebook's init provider does this in an app; the host here runs without providers.
        FacebookSdk.sdkInitialize(this);
    }
}
