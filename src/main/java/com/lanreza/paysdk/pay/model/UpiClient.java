/*
 * A row of the UPI app list. The app name becomes the row title through HeaderListData, and
 * packageName is what UpiClientActivity returns when the row is picked.
 */
package com.lanreza.paysdk.pay.model;

import android.graphics.drawable.Drawable;

/**
 * An installed UPI app.
 */
public class UpiClient extends HeaderListData {
    public final String packageName;
    public final Drawable icon;

    public UpiClient(String packageName, String name, Drawable icon) {
        super(name);
        this.packageName = packageName;
        this.icon = icon;
    }
}
