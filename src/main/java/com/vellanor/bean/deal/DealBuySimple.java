/*
 * Product id and spec id pair, set through the constructor but left public and mutable.
 */
package com.vellanor.bean.deal;

public class DealBuySimple {
    public DealBuySimple(int productId, int specId) {
        this.productId = productId;
        this.specId = specId;
    }

    public int productId;
    public int specId;
}
