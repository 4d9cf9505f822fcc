/*
 * Pairs a MyCoupon with two separate flags, selected and available, for listing coupons in the
 * cart.
 */
package com.vellanor.bean.cart;

import com.vellanor.bean.coupon.MyCoupon;

import java.io.Serializable;

public class CartMyCoupon implements Serializable {
    private boolean selected;
    private MyCoupon myCoupon;
    /**
     * Defaults to false. Nothing here links it to selected, so a coupon can be marked selected
     * while it is unavailable.
     */
    private boolean available;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MyCoupon getMyCoupon() {
        return myCoupon;
    }

    public void setMyCoupon(MyCoupon myCoupon) {
        this.myCoupon = myCoupon;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
