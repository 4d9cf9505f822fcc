/*
 * Wraps one integer id set at construction; no getter exposes it.
 */
package com.vellanor.ui.home.adapter;

public class CartDealSelectId {
    private int id;

    public CartDealSelectId(int id){
        this.id = id;
    }
}
