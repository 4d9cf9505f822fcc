/*
 * Holds the amounts and flags of an order's price breakdown, filled through setters and read back
 * through getters. Two getters derive their result instead of returning a field. The payable
 * amount and the platform coupon amount both come back as strings produced by Util.getTwoPointNum,
 * while every other getter returns its stored value unchanged.
 */
package com.vellanor.bean.order;

import com.vellanor.util.Util;

import java.io.Serializable;

public class OrderAmount implements Serializable{

	/**
	 * Read only through getPayAmount, which formats it, so the float itself is never returned.
	 */
	private float payAmount; //支付价格
	private float useCouponAmount; //使用优惠券总金额
	/**
	 * Treated as part of useCouponAmount, since getPlatformCouponAmount subtracts it from that
	 * total.
	 */
	private float useShippingFreeCoupon; //使用包邮券金额
	private float dealAmount;//商品总金额 /包含折扣
	private float expressFee; //邮费
	private boolean usePoints; //是否显示
	private String pointsnRuleDesc;//积分规则描述  仅用于前台显示
	private int dealCounts;//商品数量
	private float piontsAmount;//使用积分 已扣除
	private boolean useBalance;//是否使用余额能弹窗
	private float currentBalance; // 当前余额
	private String confirmMsg;
	private float balanceAmount; //余额
	private boolean hasPreBuy;
	private String exceptionMsg;
	private String expressFeeDesc;
	/**
	 * Subtracts the shipping-free coupon part from the total coupon amount. For example, 12.5 used
	 * in coupons with 5.0 of that from a shipping-free coupon passes 7.5 to the formatter. The
	 * result goes below zero if the shipping-free part was set larger than the total.
	 */
	public String getPlatformCouponAmount(){
		return Util.getTwoPointNum(getUseCouponAmount() - getUseShippingFreeCoupon());
	}
	public float getUseShippingFreeCoupon() {
		return useShippingFreeCoupon;
	}
	public void setUseShippingFreeCoupon(float useShippingFreeCoupon) {
		this.useShippingFreeCoupon = useShippingFreeCoupon;
	}
	public int getDealCounts() {
		return dealCounts;
	}
	public void setDealCounts(int dealCounts) {
		this.dealCounts = dealCounts;
	}
	public float getUseCouponAmount() {
		return useCouponAmount;
	}
	public void setUseCouponAmount(float useCouponAmount) {
		this.useCouponAmount = useCouponAmount;
	}
	public String getExceptionMsg() {
		return exceptionMsg;
	}
	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}
	public String getConfirmMsg() {
		return confirmMsg;
	}
	public void setConfirmMsg(String confirmMsg) {
		this.confirmMsg = confirmMsg;
	}
	public String getExpressFeeDesc() {
		return expressFeeDesc;
	}
	public void setExpressFeeDesc(String expressFeeDesc) {
		this.expressFeeDesc = expressFeeDesc;
	}
	public boolean isHasPreBuy() {
		return hasPreBuy;
	}
	public void setHasPreBuy(boolean hasPreBuy) {
		this.hasPreBuy = hasPreBuy;
	}
	public float getDealAmount() {
		return dealAmount;
	}
	public void setDealAmount(float dealAmount) {
		this.dealAmount = dealAmount;
	}

	public boolean isUsePoints() {
		return usePoints;
	}

	public void setUsePoints(boolean usePoints) {
		this.usePoints = usePoints;
	}

	public String getPointsnRuleDesc() {
		return pointsnRuleDesc;
	}

	public void setPointsnRuleDesc(String pointsnRuleDesc) {
		this.pointsnRuleDesc = pointsnRuleDesc;
	}

	public float getPiontsAmount() {
		return piontsAmount;
	}

	public void setPiontsAmount(float piontsAmount) {
		this.piontsAmount = piontsAmount;
	}

	public boolean isUseBalance() {
		return useBalance;
	}

	public void setUseBalance(boolean useBalance) {
		this.useBalance = useBalance;
	}

	public float getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(float currentBalance) {
		this.currentBalance = currentBalance;
	}

	public float getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(float balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public float getExpressFee() {
		return expressFee;
	}

	public void setExpressFee(float expressFee) {
		this.expressFee = expressFee;
	}

	/**
	 * Returns the formatted string rather than the float taken by setPayAmount, so the stored
	 * value cannot be read back as a number through this class.
	 */
	public String getPayAmount() {
		return Util.getTwoPointNum(payAmount);
	}

	public void setPayAmount(float payAmount) {
		this.payAmount = payAmount;
	}
	
}
