package com.vellanor.bean.cart;

import java.io.Serializable;

/**
 * One spec line of a cart request: spec id, count, dealer and unit price.
 */
public class CartSpecSimple implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int count;
    private int dealerId;
    private float price;

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
