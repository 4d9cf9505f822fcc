/*
 * Getter-only bundle of the account tab counters: four order-stage counts, unread messages,
 * coupons held and the points balance. All are plain ints that default to 0 when absent.
 */
package com.vellanor.bean.home;

/**
 * Counters shown on the account tab.
 */
public class AccountSummary {

    private int waitPayOrderCounts;
    private int waitDeliverOrderCounts;
    private int waitReceivingOrderCounts;
    private int waitCommentOrderCounts;
    private int unReadMessageCounts;
    private int myCouponCounts;
    /**
     * A whole-number balance; there is no fractional part.
     */
    private int pointBalance;

    public int getWaitPayOrderCounts() {
        return waitPayOrderCounts;
    }

    public int getWaitDeliverOrderCounts() {
        return waitDeliverOrderCounts;
    }

    public int getWaitReceivingOrderCounts() {
        return waitReceivingOrderCounts;
    }

    public int getWaitCommentOrderCounts() {
        return waitCommentOrderCounts;
    }

    public int getUnReadMessageCounts() {
        return unReadMessageCounts;
    }

    public int getMyCouponCounts() {
        return myCouponCounts;
    }

    public int getPointBalance() {
        return pointBalance;
    }
}
