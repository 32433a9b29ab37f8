package com.lanreza.paysdk;

/**
 * The outcome of the web login.
 */
public interface LoginCallback {
    /** The page ended the login with this value. */
    void onSuccess(String result);

    /** The player left the login. */
    void onFail();
}
