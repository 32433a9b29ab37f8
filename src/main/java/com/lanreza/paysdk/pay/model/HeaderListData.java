package com.lanreza.paysdk.pay.model;

/**
 * A row of a bank or app list; as such, a title row.
 */
public class HeaderListData {
    public String title;

    public HeaderListData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
