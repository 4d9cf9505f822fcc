package com.vellanor.thirdframework.eventbus;

/**
 * Carries the new number of deals in the cart.
 */
public class ShoppingCarEvent {
    public int count;

    public ShoppingCarEvent(int count) {
        this.count = count;
    }
}
