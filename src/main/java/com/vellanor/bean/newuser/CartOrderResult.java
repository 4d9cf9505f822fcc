/*
 * Extends SupperResult with a CartOrder payload held in data, read and replaced through its getter
 * and setter.
 */
package com.vellanor.bean.newuser;

import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.cart.CartOrder;

public class CartOrderResult extends SupperResult {

    private CartOrder data;

    public CartOrder getData() {
        return data;
    }

    public void setData(CartOrder data) {
        this.data = data;
    }

}
