/*
 * Holds the player for the feedback screen, built only through Builder. Its four values are copied
 * into final fields when build() runs and never change after that. The other getters return fixed
 * values and read no builder data.
 */
package com.lanreza.feedbacksdk.logic.model;

/**
 * The player the feedback screen is opened for. The game's app id is the user's mid and its route
 * id the channel id. Values the builder is not given read as null.
 */
public final class User {
    private final String uid;
    private final String channelId;
    private final String mid;
    private final String language;

    private User(Builder builder) {
        this.uid = builder.uid;
        // The builder's second and third arguments come in under other names here. A caller who
        // passes them in the wrong order gets swapped values and no error.
        this.channelId = builder.routeId;
        this.mid = builder.appId;
        this.language = builder.language;
    }

    public String getUid() {
        return uid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMid() {
        return mid;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * From here down, each getter returns a fixed null, whatever the builder was given.
     */
    public String getNickName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public String getModule() {
        return null;
    }

    public String getState() {
        return null;
    }

    public String getVersionCode() {
        return null;
    }

    public String getRealName() {
        return null;
    }

    public String isPanCard() {
        return null;
    }

    public String isVip() {
        return null;
    }

    public String getProductOrderId() {
        return null;
    }

    public String getPaymentOrderId() {
        return null;
    }

    public String getAmount() {
        return null;
    }

    public static final class Builder {
        private final String uid;
        private final String routeId;
        private final String appId;
        private final String language;

        /**
         * The arguments are stored without checks, so a null given here stays null in the built
         * User.
         */
        public Builder(String uid, String routeId, String appId, String language) {
            this.uid = uid;
            this.routeId = routeId;
            this.appId = appId;
            this.language = language;
        }

        public User build() {
            return new User(this);
        }
    }
}
