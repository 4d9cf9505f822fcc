/*
 * Extends SupperResult with one CartDealer payload, which stays null until setCartDealer is
 * called, so readers must allow for a missing cart dealer.
 */
package com.vellanor.bean.dealer;

import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.cart.CartDealer;

/**
 * 保存商家和客户预购和地址 编号
 */
public class DealerCart extends SupperResult {
    private static final long serialVersionUID = 1L;
    private CartDealer cartDealer;

    public CartDealer getCartDealer() {
        return cartDealer;
    }

    public void setCartDealer(CartDealer cartDealer) {
        this.cartDealer = cartDealer;
    }
}
