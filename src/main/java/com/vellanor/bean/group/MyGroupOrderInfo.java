/*
 * Describes one group order a user took part in. It joins the order details and the deal details
 * with status codes, and group_type tells how the user is involved.
 */
package com.vellanor.bean.group;

import java.io.Serializable;

/**
 * 用户参加的团购订单
 */
public class MyGroupOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int getCommit_status() {
		return commit_status;
	}

	public void setCommit_status(int commit_status) {
		this.commit_status = commit_status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getGroup_type() {
		return group_type;
	}

	public void setGroup_type(int group_type) {
		this.group_type = group_type;
	}

	/**
	 * These accessors are named commit_item_id but read and write the field commit_id, so
	 * bean-style tools see a property called commit_item_id.
	 */
	public int getCommit_item_id() {
		return commit_id;
	}

	public void setCommit_item_id(int commit_id) {
		this.commit_id = commit_id;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}


	public GroupOrderItem getGroup_order_info() {
		return group_order_info;
	}

	public void setGroup_order_info(GroupOrderItem group_order_info) {
		this.group_order_info = group_order_info;
	}

	public GroupDealInfo getGroup_deal_info() {
		return group_deal_info;
	}

	public void setGroup_deal_info(GroupDealInfo group_deal_info) {
		this.group_deal_info = group_deal_info;
	}

	/**
	 * commit_status and status are two separate int codes, and neither is derived from the other
	 * here.
	 */
	private int commit_status;
	private int status;
	private int group_type;//1=自己购买的  2=自己参团的 3=自己开的团

	private int commit_id;//成团item id
	private int order_id;//订单id
	private GroupOrderItem group_order_info;

	private GroupDealInfo group_deal_info;

}
