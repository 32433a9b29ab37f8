package com.lanreza.paysdk;

import android.content.Context;

/**
 * Holds the Application context that PaySdkInitializer was given.
 */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static Context get() {
        return context;
    }

    static void set(Context appContext) {
        context = appContext;
    }
}
