/*
 * A location reply from the pay server. isSuc treats only status 1 as success, so a status that
 * was never set reads as 0 and counts as failure.
 */
package com.lanreza.paysdk.pay.network.response;

public class LocationResponse {
    public int status;
    public String msg;
    public String country;
    public String state;
    public String city;

    public boolean isSuc() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
