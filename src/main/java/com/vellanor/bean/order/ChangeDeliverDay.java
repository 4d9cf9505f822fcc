/*
 * Pairs the delivery days before and after a change, each as a DeliverDays object, so both travel
 * together.
 */
package com.vellanor.bean.order;

import com.vellanor.bean.deal.DeliverDays;

public class ChangeDeliverDay {

    /**
     * 改前配送时间
     */
    private DeliverDays beforeDeliverDay;
    /**
     * 改后配送时间
     */
    private DeliverDays afterDeliverDay;

    public DeliverDays getBeforeDeliverDay() {
        return beforeDeliverDay;
    }

    /**
     * Both fields start null, and no check relates the before value to the after value.
     */
    public void setBeforeDeliverDay(DeliverDays beforeDeliverDay) {
        this.beforeDeliverDay = beforeDeliverDay;
    }

    public DeliverDays getAfterDeliverDay() {
        return afterDeliverDay;
    }

    public void setAfterDeliverDay(DeliverDays afterDeliverDay) {
        this.afterDeliverDay = afterDeliverDay;
    }
}
