/*
 * A plain stand-in for the Huawei install referrer client, as on a device without Huawei
 * services: the connection always finishes with feature-not-supported. Only the members the
 * tracker calls.
 */
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

import java.io.IOException;

public class InstallReferrerClient {

    // Response code of a device without the install referrer service.
    private static final int FEATURE_NOT_SUPPORTED = 2;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
    }

    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() throws IOException {
        throw new IOException("Install referrer service not connected");
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
