/*
 * Holds a deal id and count pair.
 */
package com.vellanor.bean.cook;

public class OdCartDealSimple {
    private int dealId;
    private int dealCount;
    /**
     * Takes the count first and the id second; both are int, so swapped arguments still compile.
     */
    public OdCartDealSimple(int dealCount, int dealId) {
        this.dealCount = dealCount;
        this.dealId = dealId;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }
}
