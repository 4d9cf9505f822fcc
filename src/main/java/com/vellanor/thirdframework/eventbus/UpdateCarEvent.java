package com.vellanor.thirdframework.eventbus;

/**
 * Carries the new number of deals in the cart.
 */
public class UpdateCarEvent {
    public int count;

    public UpdateCarEvent(int count) {
        this.count = count;
    }
}
