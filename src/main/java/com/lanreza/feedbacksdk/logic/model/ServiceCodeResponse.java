package com.lanreza.feedbacksdk.logic.model;

/**
 * Reply of pay/get_service_code: status 1 carries data, any other status a message.
 */
public final class ServiceCodeResponse {
    private Integer status;
    private String msg;
    private DataBean data;

    public Integer getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }
}
