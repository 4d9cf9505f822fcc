/*
 * Serializable holder of an order id, a red packet id and an order type; the order type is fixed
 * when the object is built.
 */
package com.vellanor.bean.pay;

import java.io.Serializable;

public class WeixinPassOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private int orderId;

	private String redBagId;

	/**
	 * Final with no setter, so the constructor is the only place it is set.
	 */
	private final int orderType;

	public int getOrderType() {
		return orderType;
	}

	public WeixinPassOrder(int orderId,String redBagId,int orderType) {
		super();
		this.orderId = orderId;
		this.redBagId = redBagId;
		this.orderType = orderType;
	}

	public String getRedBagId() {
		return redBagId;
	}

	public void setRedBagId(String redBagId) {
		this.redBagId = redBagId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

}
