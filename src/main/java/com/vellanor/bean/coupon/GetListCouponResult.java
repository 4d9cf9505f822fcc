/*
 * A GetResult whose payload is a list of T, plus a useCoupon flag that starts false and two coupon
 * counts.
 */
package com.vellanor.bean.coupon;

import com.vellanor.bean.base.GetResult;

import java.util.List;

public class GetListCouponResult<T> extends GetResult<List<T>> {
	private boolean useCoupon=false;
	/**
	 * The active and inactive counts have getters but no setters here, so when nothing fills them
	 * they read 0.
	 */
	private int activeCouponCount;
	private int unActiveCouponCount;

	public int getActiveCouponCount() {
		return activeCouponCount;
	}

	public int getUnActiveCouponCount() {
		return unActiveCouponCount;
	}

	public boolean isUseCoupon() {
		return useCoupon;
	}

	public void setUseCoupon(boolean useCoupon) {
		this.useCoupon = useCoupon;
	}
}
