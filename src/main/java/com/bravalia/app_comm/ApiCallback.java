package com.bravalia.app_comm;

/**
 * Hands a bridge call's answer back to the game.
 */
public interface ApiCallback {
    void onSuccess(String result);
}
