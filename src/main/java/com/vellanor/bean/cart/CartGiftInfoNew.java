/*
 * Holds the points-exchange section of the cart: selection flags, point totals and the list of
 * exchanged products.
 */
package com.vellanor.bean.cart;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换礼品
 */
public class CartGiftInfoNew implements Serializable {
	/**
	 * Public field that also has an isAllSelected getter but no setter.
	 */
	public boolean allSelected;
	private boolean allSelectedEM;
	public int totalPoint;
	public int accountPoint;//账户积分
	public int availablePoint;
	/**
	 * Shares the CartProduct type with ordinary dealer items.
	 */
	public List<CartProduct> cartProducts;

	public String deliverTypeDesc;

	public boolean isAllSelectedEM() {
		return allSelectedEM;
	}

	public void setAllSelectedEM(boolean allSelectedEM) {
		this.allSelectedEM = allSelectedEM;
	}

	public int getAccountPoint() {
		return accountPoint;
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public int getAvailablePoint() {
		return availablePoint;
	}

	public List<CartProduct> getCartProducts() {
		return cartProducts;
	}

	public int getTotalPoint() {
		return totalPoint;
	}
}
