/*
 * Read-only record of a trial application, except for comment, the only field with a setter.
 * Screens can change comment in place without building a new object.
 */
package com.vellanor.bean.deal;

/**
 * A trial deal the user applied for. status 0 waiting, 1 granted, 4 refused.
 */
public class DealSimple {

    /**
     * The underscore is part of the field and getter names, and code here uses them as they stand.
     */
    private int deal_id;
    private String name;
    private String img;
    private String marketUnitPrice;
    private int store;
    private int periods;
    private int status;
    private int orderId;
    private boolean comment;

    public int getDeal_id() {
        return deal_id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /**
     * Kept as a String, so it is shown as given rather than formatted from a number.
     */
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

    public int getOrderId() {
        return orderId;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }
}
