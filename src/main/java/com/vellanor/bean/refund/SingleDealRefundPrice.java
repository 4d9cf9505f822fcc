/*
 * Response for DealService.getSingleRefundPrice, extending SupperResult with a SingleRefundPrice
 * payload that holds two float amounts for one order item.
 */
package com.vellanor.bean.refund;

import com.vellanor.bean.base.SupperResult;

public class SingleDealRefundPrice extends SupperResult {

    private SingleRefundPrice data;

    /**
     * Inner rather than static, so each instance belongs to an enclosing SingleDealRefundPrice and
     * cannot be created without one.
     */
    public class SingleRefundPrice{
        private float productRefund;

        private float couponReduce;

        public float getProductRefund() {
            return productRefund;
        }

        public void setProductRefund(float productRefund) {
            this.productRefund = productRefund;
        }

        public float getCouponReduce() {
            return couponReduce;
        }

        public void setCouponReduce(float couponReduce) {
            this.couponReduce = couponReduce;
        }
    }

    public SingleRefundPrice getData() {
        return data;
    }

    public void setData(SingleRefundPrice data) {
        this.data = data;
    }
}
