/*
 * Pairs one CartGiftInfo with a count; both are set independently, so the count is not taken from
 * the info's own giftDealCount.
 */
package com.vellanor.bean.gift;

public class CartGiftAccountInfo {

    private CartGiftInfo cartGiftInfo;

    private int count;

    public CartGiftInfo getCartGiftInfo() {
        return cartGiftInfo;
    }

    public void setCartGiftInfo(CartGiftInfo cartGiftInfo) {
        this.cartGiftInfo = cartGiftInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
