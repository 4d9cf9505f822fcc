/*
 * Three independent int fields, each 0 until set; none is computed from another, so callers must
 * keep the point and count values consistent.
 */
package com.vellanor.bean.gift;

public class IntegralInfo {

	private int availablePoint;// 可用积分

	private int cartCount;// 购物车满足赠品条件的商品数量

	private int cartPoint;// 购物车中优惠券积分兑换的可用金额

	public int getCartCount() {
		return cartCount;
	}

	public void setCartCount(int cartCount) {
		this.cartCount = cartCount;
	}

	public int getCartPoint() {
		return cartPoint;
	}

	public void setCartPoint(int cartPoint) {
		this.cartPoint = cartPoint;
	}

	public int getAvailablePoint() {
		return availablePoint;
	}

	public void setAvailablePoint(int availablePoint) {
		this.availablePoint = availablePoint;
	}

}
