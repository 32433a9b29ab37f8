/*
 * Plain stand-in for the Paytm native SDK's marker type of its data models (the SDK is not served).
 */
package net.one97.paytm.nativesdk.common.model;

public interface BaseDataModel {
}
