/*
 * Bank list reply with a popular list and a full list of NetBanking rows. Either one is null when
 * it was never set.
 */
package com.lanreza.paysdk.pay.network.response;

import com.lanreza.paysdk.pay.model.NetBanking;

import java.util.List;

public class NetBankingListResponse {
    public int status;
    public String msg;
    public List<NetBanking> popularList;
    public List<NetBanking> allList;

    public List<NetBanking> getAllList() {
        return allList;
    }

    public List<NetBanking> getPopularList() {
        return popularList;
    }
}
