package com.vellanor.bean.order;

import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.deal.NdaCartOrder;

/**
 * Carries an OrderAmount together with an NdaCartOrder, on top of what SupperResult holds.
 */
public class OrderAmountResult extends SupperResult {
    private OrderAmount orderAmount;
    /**
     * Has no setter, so it is assigned through this public field.
     */
    public NdaCartOrder ndaCartOrder;
    public OrderAmount getOrderAmount() {
        return orderAmount;
    }

    public NdaCartOrder getNdaCartOrder() {
        return ndaCartOrder;
    }

    public void setOrderAmount(OrderAmount orderAmount) {
        this.orderAmount = orderAmount;
    }

}
