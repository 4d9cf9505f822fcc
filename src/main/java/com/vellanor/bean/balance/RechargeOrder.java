/*
 * Describes one recharge order as public serializable fields. The amount is a float and counts is
 * an int, while ids, time, status and order type stay as strings.
 */
package com.vellanor.bean.balance;

import java.io.Serializable;

public class RechargeOrder implements Serializable {

    public String id;

    public String time;

    /**
     * Status is a free-form string; this class neither checks nor maps its values.
     */
    public String payStatus;

    public float payAmount;

    public int counts;
    /**
     * 充值活动规则id
     */
    public String virtualObjectId;

    /**
     * 订单类型，1充值余额订单，2购票订单
     */
    public String orderType;

    /**
     * 充值订单号
     */
    public String rechargeOrderNo;

    /**
     * Prints every field in declaration order, quoting the string ones.
     */
    @Override
    public String toString() {
        return "RechargeOrder{" +
                "id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payAmount=" + payAmount +
                ", counts=" + counts +
                ", virtualObjectId='" + virtualObjectId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", rechargeOrderNo='" + rechargeOrderNo + '\'' +
                '}';
    }
}
