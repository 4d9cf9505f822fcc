package com.vellanor.bean.pay;

/**
 * WeChat prepay parameters from the pay gateway, the same fields as the shop server's WxPrePayInfo.
 */
public class PayOrderResponse extends WxPrePayInfo {
}
