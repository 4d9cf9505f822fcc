/*
 * Holds a single order id string, exposed through a getter only.
 */
package com.vellanor.bean.login;

public class HxOrderResult {

    /**
     * 订单id
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
