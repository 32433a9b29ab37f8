package com.lanreza.paysdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Starts the pay SDK: keeps the Application, reads the host's settings and starts the channels.
 */
public final class PaySdkInitializer {
    /**
     * Meta-data of the host's manifest: when present, it replaces the base URL of every request to
     * the pay server.
     */
    public static final String BASE_URL_SETTING = "com.lanreza.paysdk.BASE_URL";

    private PaySdkInitializer() {
    }

    public static void init(Application application) throws PackageManager.NameNotFoundException {
        AppContextHolder.set(application);
        ApplicationInfo info = application.getPackageManager()
                .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        PaySdk.getConfig().baseUrl = metaData == null ? null : metaData.getString(BASE_URL_SETTING);
        PaySdk.getInstance().registry.init(application);
    }
}
