/*
 * Holds one deal's allowance entry as plain mutable fields: product, deal, label and spec ids, a
 * deal count and two flags. It has no logic of its own, so every int starts at 0 and both booleans
 * at false until a setter runs.
 */
package com.vellanor.bean.deal;

public class NdaDealAllowSimple {

    private int productId;

    private int dealId;

    private int odLabelId;

    private int specId;

    private int dealCount;

    /**
     * This limitFlag is a boolean, while OdLabelLimit keeps a field of the same name as an int, so
     * copying between the two needs an explicit conversion.
     */
    private boolean limitFlag;

    private boolean selected;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }

    public int getOdLabelId() {
        return odLabelId;
    }

    public void setOdLabelId(int odLabelId) {
        this.odLabelId = odLabelId;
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

    public boolean isLimitFlag() {
        return limitFlag;
    }

    public void setLimitFlag(boolean limitFlag) {
        this.limitFlag = limitFlag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
