/*
 * Records one group order: its id, time, payment type and amount, end time and user id. All of
 * these are stored and returned without checks.
 */
package com.vellanor.bean.group;

import java.io.Serializable;

/**
 * 团购订单项
 */
public class GroupOrderItem implements Serializable  {
	private static final long serialVersionUID = 1L;
	private int group_order_id;
	private String time;
	private int pay_type;
	/**
	 * pay_amount is text. time and over_time are strings in whatever format they were set with,
	 * and none of them is parsed here.
	 */
	private String pay_amount;
	private String over_time;
	private int user_id;
	public int getGroup_order_id() {
		return group_order_id;
	}
	public void setGroup_order_id(int group_order_id) {
		this.group_order_id = group_order_id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getPay_type() {
		return pay_type;
	}
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}
	public String getOver_time() {
		return over_time;
	}
	public void setOver_time(String over_time) {
		this.over_time = over_time;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
