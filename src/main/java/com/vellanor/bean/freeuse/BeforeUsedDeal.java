package com.vellanor.bean.freeuse;

/**
 * A past trial deal. status 0 running, 4 ended.
 */
public class BeforeUsedDeal {

    private int deal_id;
    private String name;
    private String img;
    private String marketUnitPrice;
    private int store;
    private int periods;
    private int status;

    public int getDeal_id() {
        return deal_id;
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
