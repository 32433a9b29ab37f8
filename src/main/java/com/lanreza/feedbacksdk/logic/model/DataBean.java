package com.lanreza.feedbacksdk.logic.model;

/**
 * The data of a service code reply. Only staffService 1 offers contact us.
 */
public final class DataBean {
    private String serviceCode;
    private int staffService;

    public String getServiceCode() {
        return serviceCode;
    }

    public int getStaffService() {
        return staffService;
    }
}
