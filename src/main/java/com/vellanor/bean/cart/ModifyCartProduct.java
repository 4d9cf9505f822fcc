/*
 * Carries one cart change request: the cart item id, the product and spec ids, and a quantity
 * delta.
 */
package com.vellanor.bean.cart;

import java.io.Serializable;

public class ModifyCartProduct implements Serializable {
    public String cartProductId;
    public int productId;
    public int specId;
    public int delta;//产品数量 预留字段

    public ModifyCartProduct(String cartProductId,
                             int productId,
                             int specId,
							 int delta) {
        this.cartProductId = cartProductId;
        this.productId = productId;
        this.specId = specId;
		this.delta = delta;
    }

    /**
     * Leaves every id and delta at 0 and cartProductId null; callers fill them through the public
     * fields.
     */
    public ModifyCartProduct() {
    }
}
