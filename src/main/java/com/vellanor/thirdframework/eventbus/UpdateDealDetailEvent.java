package com.vellanor.thirdframework.eventbus;

/**
 * Carries the new number of deals in the cart.
 */
public class UpdateDealDetailEvent {
    public int count;

    public UpdateDealDetailEvent(int count) {
        this.count = count;
    }
}
