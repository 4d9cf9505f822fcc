/*
 * Bundles what an order confirmation shows: the deal, the GroupUser and a total price.
 */
package com.vellanor.bean.group;

import java.io.Serializable;

/**
 * 团购订单确认
 */
public class GroupDealOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	public GroupDealInfo getGroup_deal_info() {
		return group_deal_info;
	}

	public void setGroup_deal_info(GroupDealInfo group_deal_info) {
		this.group_deal_info = group_deal_info;
	}

	public GroupUser getGroup_user() {
		return group_user;
	}

	public void setGroup_user(GroupUser group_user) {
		this.group_user = group_user;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	private GroupDealInfo group_deal_info;
	private GroupUser group_user;
	/**
	 * This total_price is separate from the one inside group_deal_info, and nothing here keeps the
	 * two equal.
	 */
	private String total_price;
}
