package com.lanreza.feedbacksdk.logic.model;

/**
 * The Freshchat key the server gives for this app.
 */
public final class KeyResponse {
    private String appId;
    private String appKey;
    private String domain;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDomain() {
        return domain;
    }
}
