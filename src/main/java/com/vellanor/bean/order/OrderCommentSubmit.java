/*
 * Write-only request holding an order id, two ratings and the rated items, filled through setters
 * before being sent.
 */
package com.vellanor.bean.order;

import java.util.List;

/**
 * The ratings of an order as sent to the server.
 */
public class OrderCommentSubmit {

    private int orderId;
    /**
     * The ratings are Integer, so a rating left unset stays null rather than 0.
     */
    private Integer deliveryRating;
    private Integer serviceRating;
    private List<OrderComment> itemValuates;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setDeliveryRating(Integer deliveryRating) {
        this.deliveryRating = deliveryRating;
    }

    public void setServiceRating(Integer serviceRating) {
        this.serviceRating = serviceRating;
    }

    public void setItemValuates(List<OrderComment> itemValuates) {
        this.itemValuates = itemValuates;
    }
}
