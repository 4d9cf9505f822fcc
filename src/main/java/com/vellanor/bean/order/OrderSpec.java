/*
 * Describes one spec line of an order item: its price, count and points, plus refund and
 * out-of-stock state. specId, price and count are boxed and may be null, while the other numbers
 * default to 0. No member computes one value from another.
 */
package com.vellanor.bean.order;

import java.io.Serializable;

public class OrderSpec implements Serializable{
	private int orderItemId;
	private Integer specId;
	private String specDesc;
	/**
	 * May be null; unboxing the result of getPrice into a float would then throw
	 * NullPointerException.
	 */
	private Float price;
	private Integer count;
	/**
	 * The getter and setter keep the underscore in their names.
	 */
	private int refund_status;
	private int refundId;
	private boolean outOfStock;
	/**
	 * Kept apart from outOfStock; neither setter changes the other.
	 */
	private int quantity4OutOfStock;
	private int unitPoint;
	/**
	 * Set on its own, so nothing keeps it equal to unitPoint times count.
	 */
	private int totalPoint;
	/**
	 * Read and written as a plain int; its values are not checked here.
	 */
	private int isLimtOddeal;
	
	public int getIsLimtOddeal() {
		return isLimtOddeal;
	}
	public void setIsLimtOddeal(int isLimtOddeal) {
		this.isLimtOddeal = isLimtOddeal;
	}
	public int getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}
	public int getUnitPoint() {
		return unitPoint;
	}
	public void setUnitPoint(int unitPoint) {
		this.unitPoint = unitPoint;
	}
	public int getOrderItemId() {
		return orderItemId;
	}
	public void setOrderItemId(int orderItemId) {
		this.orderItemId = orderItemId;
	}
	public Integer getSpecId() {
		return specId;
	}
	public void setSpecId(Integer specId) {
		this.specId = specId;
	}
	public String getSpecDesc() {
		return specDesc;
	}
	public void setSpecDesc(String specDesc) {
		this.specDesc = specDesc;
	}
	public Float getPrice() {
		return price;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public int getRefund_status() {
		return refund_status;
	}
	public void setRefund_status(int refund_status) {
		this.refund_status = refund_status;
	}
	public int getRefundId() {
		return refundId;
	}
	public void setRefundId(int refundId) {
		this.refundId = refundId;
	}
	public boolean isOutOfStock() {
		return outOfStock;
	}
	public void setOutOfStock(boolean outOfStock) {
		this.outOfStock = outOfStock;
	}
	public int getQuantity4OutOfStock() {
		return quantity4OutOfStock;
	}
	public void setQuantity4OutOfStock(int quantity4OutOfStock) {
		this.quantity4OutOfStock = quantity4OutOfStock;
	}
	
	
}
