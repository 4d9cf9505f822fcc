/*
 * Refund request filled through setters alone; it exposes no getters, so the values are set once
 * and read back only as a whole object.
 */
package com.vellanor.bean.refund;

import java.util.List;

/**
 * A refund request for one order line.
 */
public class RefundInfo {

    private int orderId;
    private int orderItemId;
    private int productId;
    private int specId;
    private int count;
    /**
     * amount is a float and count an int, stored independently; nothing here checks that the
     * amount fits the count.
     */
    private float amount;
    private String cause;
    private String description;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show up here.
     */
    private List<String> urls;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderItemId(int orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
