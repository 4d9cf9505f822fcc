package com.vellanor.bean.cook;

/**
 * One deal of a cookbook's "buy together" request.
 */
public class BuyProductInfoList {

    private int dealId;
    private int specId;
    private int dealCount;

    public BuyProductInfoList(int dealId, int specId, int dealCount) {
        this.dealId = dealId;
        this.specId = specId;
        this.dealCount = dealCount;
    }
}
