package com.vellanor.bean.refund;

/**
 * Reply data of a refund request: the new refund's id and status.
 */
public class RequestRefundInfo {

    private int refundId;
    private int refund_status;

    public int getRefundId() {
        return refundId;
    }

    public int getRefund_status() {
        return refund_status;
    }
}
