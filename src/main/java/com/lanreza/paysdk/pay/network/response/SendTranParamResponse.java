/*
 * Only a status and a message from a pay server reply. No shown code reads what the status means.
 */
package com.lanreza.paysdk.pay.network.response;

public class SendTranParamResponse {
    public int status;
    public String msg;
}
