package com.vellanor.bean.freeuse;

/**
 * A past trial deal. status 0 running, 4 ended.
 */
public class BeforeUsedDeal {

    /** The product's barcode, which its reviews are filed under. */
    private String barcode;
    private String name;
    private String img;
    private String marketUnitPrice;
    private int store;
    private int periods;
    private int status;

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMarketUnitPrice() {
        return marketUnitPrice;
    }

    public int getStore() {
        return store;
    }

    public int getPeriods() {
        return periods;
    }

    public int getStatus() {
        return status;
    }
}
