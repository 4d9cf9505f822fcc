package com.vellanor.bean.pay;

/**
 * WeChat prepay parameters of an order.
 */
public class WxPrePayInfo {

}
