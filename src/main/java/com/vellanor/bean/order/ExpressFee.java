/*
 * Holds an amount and an express fee fixed by the constructor, plus an unread count and a latest
 * message. The last two start null and are filled through setters.
 */
package com.vellanor.bean.order;

import java.io.Serializable;

/**
 * 发货费用
 */
public class ExpressFee implements Serializable {
    private static final long serialVersionUID = 1L;

    private float amount;
    private float express_fee;
    /***消息未读个数**/
    private String unreadMsgCount;
    /***返回消息内容**/
    private String latestMsg;

    /**
     * The argument order is amount first, then express fee. Swapping them at a call site still
     * compiles because both are float.
     */
    public ExpressFee(float amount, float express_fee){
        this.express_fee = express_fee;
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getExpress_fee() {
        return express_fee;
    }

    public void setExpress_fee(float express_fee) {
        this.express_fee = express_fee;
    }

    public String getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(String unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(String latestMsg) {
        this.latestMsg = latestMsg;
    }
}
