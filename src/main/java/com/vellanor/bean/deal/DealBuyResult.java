/*
 * Public-field holder for a willLimit flag, a Deal, a cart Product and a cart count.
 */
package com.vellanor.bean.deal;

import com.vellanor.bean.cart.Product;

public class DealBuyResult {
    public boolean willLimit;
    public Deal deal;
    public Product product;
    public int cartCount;//当前商品对应的在购物车中的总的购物数量
}
