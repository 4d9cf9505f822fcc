package com.vellanor.bean.order;

/**
 * Public fields with no accessors. payAmount is text here, unlike the float in OrderPayResult.
 */
public class PayOrderInfo {
	public boolean allowPayStatus;// 能否支付
	public String orderId;
	public int payBufferTime;//给予客户支付的缓冲时间
	public String endPayTime;//支付到最大时间点 终止时间
	public String payAmount;//支付价格
}
