// Plain stand-in for the Freshchat SDK's user (the SDK is not in any registry); only the members
// the feedback SDK calls.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    public String firstName;
    public String email;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }
}
