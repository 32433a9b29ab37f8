// Plain stand-in for the Freshchat SDK's exception (the SDK is not in any registry): thrown by
// calls made before init.
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
    public MethodNotAllowedException(String message) {
        super(message);
    }
}
