/*
 * Serializable order line. The constructor sets id, name, image and comment; gift and the spec
 * list are not set by it.
 */
package com.vellanor.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * A deal line of an order with its specs; gift lines are bought with points.
 */
public class OrderDeal implements Serializable {

    private static final long serialVersionUID = 1L;

    private int dealId;
    private String dealName;
    private String img;
    private boolean comment;
    /**
     * Not set by the constructor, so it is false unless filled some other way.
     */
    private boolean gift;
    private List<OrderSpec> dealSpec4OrderDetails;

    /**
     * Leaves gift false and dealSpec4OrderDetails null; for example, new OrderDeal(5, "x", url,
     * false) has no specs until they are filled.
     */
    public OrderDeal(int dealId, String dealName, String img, boolean comment) {
        this.dealId = dealId;
        this.dealName = dealName;
        this.img = img;
        this.comment = comment;
    }

    public int getDealId() {
        return dealId;
    }

    public String getDealName() {
        return dealName;
    }

    public String getImg() {
        return img;
    }

    public boolean isComment() {
        return comment;
    }

    /**
     * The only setter, so the comment flag can be changed in place.
     */
    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isGift() {
        return gift;
    }

    /**
     * Returns the stored list, or null when it was never filled.
     */
    public List<OrderSpec> getDealSpec4OrderDetails() {
        return dealSpec4OrderDetails;
    }
}
