package com.lanreza.paysdk.pay.model;

/**
 * A bank of the net-banking list, as the pay server and the bundled lists give it.
 */
public class NetBanking extends HeaderListData {
    public String code;
    public String name;
    public boolean enable;

    public NetBanking(String code, String name, boolean enable) {
        super(name);
        this.code = code;
        this.name = name;
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
