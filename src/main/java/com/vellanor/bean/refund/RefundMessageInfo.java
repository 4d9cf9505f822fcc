/*
 * Pairs a refund id with its list of RefundMessage entries; DealService.loadProcessByRefundId
 * returns it inside a BaseResult to show one refund's process.
 */
package com.vellanor.bean.refund;

import java.util.List;

public class RefundMessageInfo {

    private String refundId;
    private List<RefundMessage> refundMessage;

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public List<RefundMessage> getRefundMessage() {
        return refundMessage;
    }

    public void setRefundMessage(List<RefundMessage> refundMessage) {
        this.refundMessage = refundMessage;
    }

}
