/*
 * Holds the shopping cart: per-dealer groups in cartDealers, selection flags, totals, delivery-fee
 * and prompt texts, and the points-gift section in cartGiftInfo. Several fields are public and
 * also have accessors. hasProductSelectedEM, allSelectedEM, topMessage and alertMsg are private
 * and reached only through theirs.
 */
package com.vellanor.bean.cart;

import java.util.List;

public class Cart {
	/**
	 * Public with no accessor, unlike its private counterpart hasProductSelectedEM.
	 */
	public boolean hasProductSelected;
	private boolean hasProductSelectedEM;
	public boolean allSelected;
	public List<CartDealer> cartDealers;
	private boolean allSelectedEM;
	/**
	 * Cart total as a float, separate from the string subtotal each CartDealer carries.
	 */
	public float totalAmount;
	public int count;
	private String topMessage;
	public boolean hasGiftGroup;
	/**
	 * 实际免运费距离
	 */
	public float expressFee;
	/**
	 * 免运费提示
	 */
	public String expressFeeDesc;
	/**
	 * Private with only a getter, so no method in this class ever assigns it.
	 */
	private String expressFeeDescDetail;
	/**
	 * 确认购买提示
	 */
	public String confirmMsg;
	/**
	 * 警告提示
	 */
	private String alertMsg;
	public String message;//上方提示
	/**
	 * Public field that also has a getter and setter; both routes change the same value.
	 */
	public boolean hasNotBuy;
	public CartGiftInfoNew cartGiftInfo;

	public String getTopMessage() {
		return topMessage;
	}

	public void setTopMessage(String topMessage) {
		this.topMessage = topMessage;
	}

	public String getAlertMsg() {
		return alertMsg;
	}

	public void setAlertMsg(String alertMsg) {
		this.alertMsg = alertMsg;
	}

	public boolean isHasProductSelectedEM() {
		return hasProductSelectedEM;
	}

	public void setHasProductSelectedEM(boolean hasProductSelectedEM) {
		this.hasProductSelectedEM = hasProductSelectedEM;
	}

	public boolean isAllSelectedEM() {
		return allSelectedEM;
	}

	public void setAllSelectedEM(boolean allSelectedEM) {
		this.allSelectedEM = allSelectedEM;
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public String getExpressFeeDescDetail() {
		return expressFeeDescDetail;
	}

	public boolean isHasNotBuy() {
		return hasNotBuy;
	}

	public void setHasNotBuy(boolean hasNotBuy) {
		this.hasNotBuy = hasNotBuy;
	}

	/**
	 * Returns the live list field, so changes made by the caller show up in this cart.
	 */
	public List<CartDealer> getCartDealers() {
		return cartDealers;
	}


	public boolean isHasGiftGroup() {
		return hasGiftGroup;
	}

	public CartGiftInfoNew getCartGiftInfo() {
		return cartGiftInfo;
	}

	public void setCartGiftInfo(CartGiftInfoNew cartGiftInfo) {
		this.cartGiftInfo = cartGiftInfo;
	}
}
