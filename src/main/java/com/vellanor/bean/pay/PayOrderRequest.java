/*
 * Plain holder of the pay gateway parameters, each kept as a String behind its own getter and
 * setter. Nothing is checked or converted, so the amount and expiry time go out exactly as callers
 * formatted them.
 */
package com.vellanor.bean.pay;

/**
 * The parameters of a pay gateway request.
 */
public class PayOrderRequest {

    /**
     * Every field starts null until its setter runs; there is no constructor with arguments, so
     * callers fill each field the gateway needs before sending.
     */
    private String appId;
    private String orderId;
    private String payAmount;
    private String payType;
    private String payWay;
    private String token;
    private String expireTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
