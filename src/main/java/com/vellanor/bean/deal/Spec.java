package com.vellanor.bean.deal;

import java.io.Serializable;

/**
 * A spec (size/weight variant) of a deal with its own price and stock.
 */
public class Spec implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String desc;
    private float price;
    private float skillPrice;
    private int stock;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public float getPrice() {
        return price;
    }

    public float getSkillPrice() {
        return skillPrice;
    }

    public int getStock() {
        return stock;
    }
}
