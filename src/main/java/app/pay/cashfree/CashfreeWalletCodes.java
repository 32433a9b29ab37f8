/*
 * A fixed table from nine wallet codes to Cashfree payment codes, filled once when the class
 * loads; the callers here only test whether a code is a key.
 */
package app.pay.cashfree;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CashfreeWalletCodes {
    /**
     * Maps a wallet code to its Cashfree payment code. LinkedHashMap keeps insertion order when
     * iterating.
     */
    public static final Map<String, String> codeMap;

    static {
        codeMap = new LinkedHashMap<>();
        codeMap.put("1001", "4001");
        codeMap.put("1002", "4002");
        codeMap.put("1003", "4003");
        codeMap.put("1004", "4004");
        codeMap.put("1005", "4006");
        codeMap.put("1006", "4007");
        codeMap.put("1007", "4008");
        codeMap.put("1008", "4009");
        codeMap.put("1009", "-4000");
    }

    public static final boolean isKnownCode(String walletCode) {
        // Null gives false before the map is touched, and the mapped values are never consulted.
        return walletCode != null && codeMap.containsKey(walletCode);
    }
}
