/*
 * A plain stand-in for the Huawei install referrer listener (see InstallReferrerClient here).
 */
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
