package com.vellanor.android.stsclibrary.util;

/**
 * Where a deal was put into the cart from; stored as the position of the cart record.
 */
public enum EntryCartType {
    CART("cart"),
    CATEGORY("category"),
    SECONDKILL("secondkill"),
    BUY_AGAIN("buy_again"),
    SIMILARGOODS("similargoods");

    private final String value;

    EntryCartType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
