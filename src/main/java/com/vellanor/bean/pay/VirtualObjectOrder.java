/*
 * Serializable data bean for an order of a virtual item, such as a group-buy or a gift card.
 * orderType is meant to hold one of the two short constants, and isGenRedBag reads redBagId to
 * decide whether a red packet is generated.
 */
package com.vellanor.bean.pay;

import java.io.Serializable;

/**
 *  //存储虚拟商品的数据bean类（例如：卡券，拼团）
 */
public class VirtualObjectOrder implements Serializable{

    //订单类型
    public static short GROUPON_ORDER = 1;  //拼团
    public static short PREPAID_CARD_ORDER = 2; //礼品卡

    private Integer id;  //虚拟商品的id（或者虚拟商品的订单的id）
    private String time;
    private Integer payStatus;  //支付状态
    private short orderType;    //订单类型
    private Integer virtualObjectId; //虚拟商品的id
    /**
     * Stored as a float, so a decimal amount such as 0.1 is held only approximately.
     */
    private float payAmount;//订单的实付金额
    //虚拟商品的下单数量
    private int counts;
    private String redBagId;    // -1:不需要红包  非-1：红包id

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }



    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public short getOrderType() {
        return orderType;
    }

    public void setOrderType(short orderType) {
        this.orderType = orderType;
    }

    public Integer getVirtualObjectId() {
        return virtualObjectId;
    }

    public void setVirtualObjectId(Integer virtualObjectId) {
        this.virtualObjectId = virtualObjectId;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getRedBagId() {
        return redBagId;
    }

    public void setRedBagId(String redBagId) {
        this.redBagId = redBagId;
    }
    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    //是否生成红包
    public boolean isGenRedBag(){
        // Any value other than the string -1 counts as a red packet id, so -1 gives false and 57
        // gives true. redBagId must be set first, because a null value makes the equals call throw
        // NullPointerException.
        return !this.getRedBagId().equals("-1");
    }
}
