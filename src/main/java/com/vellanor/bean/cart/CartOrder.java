/*
 * Collects what order confirmation needs: the delivery address, per-dealer cart groups, the
 * dealers that can deliver, and the amount summary. It also holds two lists of delivery time slots
 * as string maps, delivery-time texts and three coupon-related ints. Apart from the Parcel
 * constructor, every member is a plain get or set.
 */
package com.vellanor.bean.cart;

import android.os.Parcel;

import com.vellanor.bean.address.Address;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.order.OrderAmount;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CartOrder implements Serializable {

	/**
	 * Fixing the id lets serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private Address address;//立马送 和预约送货都使用 直接送货的地址
	private List<CartDealer> cartDealers;

	private List<Dealer> dealers;//可送货地址
	private OrderAmount orderAmount;

	/**
	 * Each slot is a map from string to string; this class fixes no keys.
	 */
	private List<Map<String, String>> deliverytimes;
	private List<Map<String, String>> deliveryNowTimes;//立马送货时间固定

	//预计送达时间标志
	private String preBuyDeliverTime;
	private String deliverNowDesc;

	/**
	 * Counts and the coupon type default to 0 until set.
	 */
	private int activieExpressFreeCouponCount;
	private int myActiveCouponCount;
	private int currentUseCouponType;

	public int getCurrentUseCouponType() {
		return currentUseCouponType;
	}

	public void setCurrentUseCouponType(int currentUseCouponType) {
		this.currentUseCouponType = currentUseCouponType;
	}

	public int getActivieExpressFreeCouponCount() {
		return activieExpressFreeCouponCount;
	}

	public void setActivieExpressFreeCouponCount(int activieExpressFreeCouponCount) {
		this.activieExpressFreeCouponCount = activieExpressFreeCouponCount;
	}

	public int getMyActiveCouponCount() {
		return myActiveCouponCount;
	}

	public void setMyActiveCouponCount(int myActiveCouponCount) {
		this.myActiveCouponCount = myActiveCouponCount;
	}

	/**
	 * Reads deliverNowDesc first and preBuyDeliverTime second. Parcel reads are sequential, so the
	 * writer must use the same order, and swapping these lines would swap the two values. Every
	 * other field keeps its default.
	 */
	protected CartOrder(Parcel in) {
		deliverNowDesc = in.readString();
		preBuyDeliverTime = in.readString();
	}

	public String getDeliverNowDesc() {
		return deliverNowDesc;
	}

	public void setDeliverNowDesc(String deliverNowDesc) {
		this.deliverNowDesc = deliverNowDesc;
	}

	public String getPreBuyDeliverTime() {
		return preBuyDeliverTime;
	}

	public void setPreBuyDeliverTime(String preBuyDeliverTime) {
		this.preBuyDeliverTime = preBuyDeliverTime;
	}

	public List<Map<String, String>> getDeliveryNowTimes() {
		return deliveryNowTimes;
	}

	public void setDeliveryNowTimes(List<Map<String, String>> deliveryNowTimes) {
		this.deliveryNowTimes = deliveryNowTimes;
	}

	public List<Map<String, String>> getDeliverytimes() {
		return deliverytimes;
	}

	public void setDeliverytimes(List<Map<String, String>> deliverytimes) {
		this.deliverytimes = deliverytimes;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public List<Dealer> getDealers() {
		return dealers;
	}

	public void setDealers(List<Dealer> dealers) {
		this.dealers = dealers;
	}

	public OrderAmount getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(OrderAmount orderAmount) {
		this.orderAmount = orderAmount;
	}

	public List<CartDealer> getCartDealers() {
		return cartDealers;
	}

	public void setCartDealers(List<CartDealer> cartDealers) {
		this.cartDealers = cartDealers;
	}
}
