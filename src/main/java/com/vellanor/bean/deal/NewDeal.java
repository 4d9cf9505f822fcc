/*
 * Wraps a product with its related products and a gift-group marker for a new-item listing. The
 * marker is stored as an int and read either raw through getHasGiftGroup or as a boolean through
 * hasGiftGroup.
 */
package com.vellanor.bean.deal;

import com.vellanor.bean.cart.Product;

import java.io.Serializable;
import java.util.List;

/**
 * 新品-- 数据结构
 */

public class NewDeal implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 是否有赠品 表示当前商品是否有组赠品促销规则。 0为否。 1为是
     */
    private int hasGiftGroup;
    /**
     * 商品信息
     */
    private Product product;
    /**
     * 关联商品
     */
    private List<Product> relatedProducts;

    /**
     * Returns true only when the stored value is exactly 1; the default 0 and any other number,
     * such as 2, yield false.
     */
    public boolean hasGiftGroup() {
        return (hasGiftGroup == 1 ? true : false);
    }

    public int getHasGiftGroup() {
        return hasGiftGroup;
    }

    public void setHasGiftGroup(int hasGiftGroup) {
        this.hasGiftGroup = hasGiftGroup;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * The RelatedDeals accessors read and write the relatedProducts field itself, so changes to
     * the returned list show in this object.
     */
    public List<Product> getRelatedDeals() {
        return relatedProducts;
    }

    public void setRelatedDeals(List<Product> relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

}
