/*
 * Carries a deal id, a promotion rule id and a count as three independent ints, each 0 until set.
 * No checks are applied, so a zero or negative count passes through unchanged.
 */
package com.vellanor.bean.gift;

import java.io.Serializable;

public class GiftDealSimple implements Serializable {

    private int dealId;

    private int promotionRuleId;

    private int count;

    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }

    public int getPromotionRuleId() {
        return promotionRuleId;
    }

    public void setPromotionRuleId(int promotionRuleId) {
        this.promotionRuleId = promotionRuleId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
