/*
 * Holds a gift rule: lower and upper limits, a gift amount, a per-deal gift limit and the gift
 * deals. The numbers use boxed Float and Integer, so each can be null, and unboxing a null one
 * into float or int throws NullPointerException.
 */
package com.vellanor.bean.gift;

import com.vellanor.bean.deal.Deal;

import java.util.List;

public class GiftRule {

	private Float lowerLimit;

	private Float upperLimit;

	private Float giftAmount;

	private Integer dealGiftLimit;

	private List<Deal> giftDeals;


	public Float getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(Float lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public Float getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(Float upperLimit) {
		this.upperLimit = upperLimit;
	}

	public Float getGiftAmount() {
		return giftAmount;
	}

	public void setGiftAmount(Float giftAmount) {
		this.giftAmount = giftAmount;
	}

	public Integer getDealGiftLimit() {
		return dealGiftLimit;
	}

	public void setDealGiftLimit(Integer dealGiftLimit) {
		this.dealGiftLimit = dealGiftLimit;
	}

	public List<Deal> getGiftDeals() {
		return giftDeals;
	}

	public void setGiftDeals(List<Deal> giftDeals) {
		this.giftDeals = giftDeals;
	}

}
