package com.vellanor.bean.other;

/**
 * Request for choosing the delivery time of an order.
 */
public class DeliverTime {

    private String deliverTime;

    public DeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }
}
