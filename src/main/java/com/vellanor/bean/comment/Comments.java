package com.vellanor.bean.comment;

/**
 * A user's comment on a trial deal: text c, score (whole stars), deal, order and time.
 */
public class Comments {

    private String c;
    private int score;
    private int deal_id;
    private int orderId;
    private String time;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDeal_id(int deal_id) {
        this.deal_id = deal_id;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
