/*
 * Groups a deal id, a spec id and a count.
 */
package com.vellanor.bean.deal;

public class DealAllowSimple {
    private int dealId;
    private int dealCount;
    private int specId;

    /**
     * Arguments run deal id, spec id, then count, while OdCartDealSimple takes count before id.
     * All three are int, so a swap still compiles; check the order when switching between the two
     * classes.
     */
    public DealAllowSimple(int dealId, int specId, int dealCount) {
        this.dealId = dealId;
        this.specId = specId;
        this.dealCount = dealCount;
    }

    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }
}
