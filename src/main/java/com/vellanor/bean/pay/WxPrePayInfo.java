/*
 * Read-only holder of signed WeChat prepay fields; with no setters or constructor arguments the
 * values are filled from outside, and PayUtil.payByWx copies each one unchanged into a WeChat
 * PayReq.
 */
package com.vellanor.bean.pay;

/**
 * WeChat prepay parameters of an order.
 */
public class WxPrePayInfo {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    private String paySign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
