/*
 * Carries the commit id, the group order id and a need-to-pay flag, all as plain ints with no
 * checks.
 */
package com.vellanor.bean.group;

/**
 * 开团,参团返回
 */
public class OpenGroupResult {
	private int commit_id;
	private int group_order_id;
	/**
	 * Because is_need_pay is an int, values other than 0 and 1 are stored unchanged.
	 */
	private int is_need_pay;//1= 需要支付，0=不需要支付

	public int getIs_need_pay() {
		return is_need_pay;
	}

	public int getCommit_id() {
		return commit_id;
	}

	public void setCommit_id(int commit_id) {
		this.commit_id = commit_id;
	}

	public void setIs_need_pay(int is_need_pay) {
		this.is_need_pay = is_need_pay;
	}

	public int getGroup_order_id() {
		return group_order_id;
	}

	public void setGroup_order_id(int group_order_id) {
		this.group_order_id = group_order_id;
	}

}
