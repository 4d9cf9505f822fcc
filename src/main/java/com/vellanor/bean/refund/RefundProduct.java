/*
 * Read-only row of the refund list: an int id, count and status, with text fields for the time,
 * product details and money.
 */
package com.vellanor.bean.refund;

/**
 * A refund in the user's refund list.
 */
public class RefundProduct {

    private int id;
    private String create_time;
    private String product_name;
    private String product_img;
    private String product_spec;
    private int count;
    /**
     * price and amount are Strings, so they are shown as received and never parsed or summed here.
     */
    private String price;
    private String amount;
    /**
     * status is the number and statusStr its display text; they are separate fields, so nothing
     * here keeps them in step.
     */
    private int status;
    private String statusStr;

    public int getId() {
        return id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public String getProduct_spec() {
        return product_spec;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }
}
