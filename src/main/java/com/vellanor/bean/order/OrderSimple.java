/*
 * Collects what is sent when an order is placed from a cart: the cart token, delivery type and
 * chosen day, address, buying channel, optional delivery time and remark. Fields start as null or
 * 0, and nothing here checks that the required ones were set.
 */
package com.vellanor.bean.order;

import com.vellanor.bean.deal.DeliverDays;

import java.io.Serializable;

public class OrderSimple implements Serializable{
    /**
     * Kept by reference, so later changes to the DeliverDays object show through the getter.
     */
    private DeliverDays selectedDeliverDay;
    private String cartToken;   //(必须,ndaCart标记值)
    /**
     * Stored and returned as given; its values are not checked here.
     */
    private int serviceReminderFlag;
    private int deliverType; //(必须,配送方式)
    private String psTime; //(选填,货到付款，需指定配送时间)
    private String remark; //(备注信息)
    private int addressId; //(必须,收货地址)
    /**
     * An unset value reads as 0, which is neither of the two channels listed.
     */
    private int buyWay; //(必须,1、APP,2、微店)
    public DeliverDays getSelectedDeliverDay() {
        return selectedDeliverDay;
    }
    public void setSelectedDeliverDay(DeliverDays selectedDeliverDay) {
        this.selectedDeliverDay = selectedDeliverDay;
    }
    public String getCartToken() {
        return cartToken;
    }
    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }
    public int getServiceReminderFlag() {
        return serviceReminderFlag;
    }
    public void setServiceReminderFlag(int serviceReminderFlag) {
        this.serviceReminderFlag = serviceReminderFlag;
    }
    public int getDeliverType() {
        return deliverType;
    }
    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }
    public String getPsTime() {
        return psTime;
    }
    public void setPsTime(String psTime) {
        this.psTime = psTime;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public int getAddressId() {
        return addressId;
    }
    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }
    public int getBuyWay() {
        return buyWay;
    }
    public void setBuyWay(int buyWay) {
        this.buyWay = buyWay;
    }
    
    
    

}
