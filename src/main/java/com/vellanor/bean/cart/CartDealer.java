/*
 * Groups the cart products of one dealer with that dealer's selection flags, delivery-time text
 * and subtotal.
 */
package com.vellanor.bean.cart;

import java.io.Serializable;
import java.util.List;

public class CartDealer implements Serializable {
	public boolean allSelected;
	private boolean allSelectedEM;
	public String deliverTypeDesc;//到达时间; null不显示即可
	/**
	 * Has a getter but no setter in this class.
	 */
	private List<CartProduct> cartProducts;
	public CartDealerSimple dealer;
	//商家小计
	public String totalAmount;


	public boolean isAllSelectedEM() {
		return allSelectedEM;
	}

	public void setAllSelectedEM(boolean allSelectedEM) {
		this.allSelectedEM = allSelectedEM;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<CartProduct> getCartProducts() {
		return cartProducts;
	}

	/**
	 * Minimal dealer reference holding only an id and a name, both as strings.
	 */
	public static class CartDealerSimple implements Serializable {
		public String id;
		public String name;
	}
}
