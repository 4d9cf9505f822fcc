package com.vellanor.bean.order;

import java.io.Serializable;

/**
 * One step of an order's progress; phone is the courier's or dealer's when given.
 */
public class OrderStatusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String time;
    private String content;
    private String phone;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getPhone() {
        return phone;
    }
}
