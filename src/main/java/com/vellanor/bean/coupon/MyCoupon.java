package com.vellanor.bean.coupon;

import java.io.Serializable;

/**
 * A coupon the user holds. inRegion is 0 when it can't be used in the current region.
 */
public class MyCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private Coupon coupon;
    private int inRegion;

    public int getId() {
        return id;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public int getInRegion() {
        return inRegion;
    }
}
