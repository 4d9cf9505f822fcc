/*
 * Serializable, read-only record of one refund step; the snake_case names create_date and
 * refund_id stand as they are, and every getter returns its field unchanged.
 */
package com.vellanor.bean.refund;

import java.io.Serializable;

/**
 * One step of a refund's progress. from 1 is the user's side.
 */
public class RefundMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain int; only the value 1 is given a meaning.
     */
    private int from;
    private String create_date;
    private String title;
    private String content;
    private int status;
    private String refund_id;

    public int getFrom() {
        return from;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getRefund_id() {
        return refund_id;
    }
}
