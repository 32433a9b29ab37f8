/*
 * Each gateway has two lists, under the keys gateway + "_all" and gateway + "_popular". A save
 * stores a copy of the list, so later changes to the caller's list don't reach it, and a new save
 * replaces the old one.
 */
package sdk.pay.core.payment.util;

import com.lanreza.paysdk.pay.model.NetBanking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bank lists of each gateway for as long as the app runs.
 */
public final class NetBankingCache {
    private static final Map<String, List<NetBanking>> LISTS = new HashMap<>();

    private NetBankingCache() {
    }

    /**
     * Synchronized on the class so that saves from different threads don't clash in the shared
     * HashMap.
     */
    public static synchronized void saveAll(String gateway, List<NetBanking> banks) {
        LISTS.put(gateway + "_all", new ArrayList<>(banks));
    }

    public static synchronized void savePopular(String gateway, List<NetBanking> banks) {
        LISTS.put(gateway + "_popular", new ArrayList<>(banks));
    }
}
