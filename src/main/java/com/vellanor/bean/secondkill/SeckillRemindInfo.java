package com.vellanor.bean.secondkill;

/**
 * Request to be reminded when a flash-sale deal starts.
 */
public class SeckillRemindInfo {

    private int product_id;
    private int rule_id;

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setRule_id(int rule_id) {
        this.rule_id = rule_id;
    }
}
