/*
 * Describes one gift that is either a coupon or a product, with its ids, spec, name, image, price
 * text, validity, point cost, stock, type, sale status and coupon details. Two helpers turn the
 * numeric type and sale codes into booleans, and the price is kept as a string and parsed on each
 * read.
 */
package com.vellanor.bean.gift;

import com.vellanor.util.Util;

public class GiftDeal implements java.io.Serializable {

	private int dealId; // 优惠券或商品id
	private int specId; // 商品规格
	private String spec;// 规格
	private String name;// 优惠券名称或商品名称
	private String imgUrl;// 图片Url
	private String sellingPrice;// 商品原价
	private String validityDay;// 优惠券有效期
	private int useScore;// 赠品所需积分
	private int stock;// 库存
	private int giftType;// 赠品类型 1.优惠券 2.商品
	private int openStatus;// 是否开售 0.未上架 1.上架
	private int couponType;// 优惠券类型 1. 立减 2. 立折 3.积分
	private int couponId;// 优惠券id

	public int getSpecId() {
		return specId;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public String getValidityDay() {
		return validityDay;
	}

	public void setValidityDay(String validityDay) {
		this.validityDay = validityDay;
	}

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	/**
	 * Returns true only when giftType is 1, the coupon value noted on that field; couponType plays
	 * no part in the result.
	 */
	public boolean isCouponType() {
		if (giftType == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only when openStatus is 1; the default 0 and any other code give false.
	 */
	public boolean isOpenStatus() {
		if (openStatus == 1) {
			return true;
		} else {
			return false;
		}
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public int getDealId() {
		return dealId;
	}

	public void setDealId(int dealId) {
		this.dealId = dealId;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(int openStatus) {
		this.openStatus = openStatus;
	}

	/**
	 * Parses the stored text on every call, so "12.5" returns 12.5f; a null price throws
	 * NullPointerException and non-numeric text throws NumberFormatException.
	 */
	public float getSellingPrice() {
		return Float.parseFloat(sellingPrice);
	}

	/**
	 * Parses the price the same way as getSellingPrice and so fails on the same inputs, then
	 * passes the float to Util.getTwoPointNum for the returned string.
	 */
	public String getStrSellingPrice() {
		return Util.getTwoPointNum(Float.parseFloat(sellingPrice));
	}

	public void setSellingPrice(String sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getUseScore() {
		return useScore;
	}

	public void setUseScore(int useScore) {
		this.useScore = useScore;
	}

}
