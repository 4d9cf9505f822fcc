/*
 * Describes one group deal for sale: ids, images, name, prices, delivery and stock settings,
 * sales, the group user count and the owner and invite rewards. It is plain storage: no field is
 * derived from another, and every money value is a String held as given.
 */
package com.vellanor.bean.group;

import java.io.Serializable;

public class GroupDealInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * group_deal_id and deal_id are two distinct ids. Both are ints that default to 0 when unset.
	 */
	private int group_deal_id;
	private int deal_id;
	private String img;
	private String big_img;
	private String name;
	private String price;
	private String desc_url;
	private String unit;
	/**
	 * Postage is kept as text like the other money fields, so adding it to price for a total must
	 * be done by the caller after parsing.
	 */
	private String express_fee; // 邮费
	/**
	 * total_price and totalAmount are two separate fields with different naming styles. Setting
	 * one never updates the other, so code must read the one its source fills.
	 */
	private String total_price;
	private String totalAmount;

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getGroup_deal_id() {
		return group_deal_id;
	}

	public void setGroup_deal_id(int group_deal_id) {
		this.group_deal_id = group_deal_id;
	}

	public int getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(int deal_id) {
		this.deal_id = deal_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDesc_url() {
		return desc_url;
	}

	public void setDesc_url(String desc_url) {
		this.desc_url = desc_url;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getExpress_fee() {
		return express_fee;
	}

	public void setExpress_fee(String express_fee) {
		this.express_fee = express_fee;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public int getDeliver_type() {
		return deliver_type;
	}

	public void setDeliver_type(int deliver_type) {
		this.deliver_type = deliver_type;
	}

	public int getStock_up_time() {
		return stock_up_time;
	}

	public void setStock_up_time(int stock_up_time) {
		this.stock_up_time = stock_up_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGroup_sales() {
		return group_sales;
	}

	public void setGroup_sales(String group_sales) {
		this.group_sales = group_sales;
	}

	public int getGroup_user_num() {
		return group_user_num;
	}

	public void setGroup_user_num(int group_user_num) {
		this.group_user_num = group_user_num;
	}

	public String getGroup_price() {
		return group_price;
	}

	public void setGroup_price(String group_price) {
		this.group_price = group_price;
	}

	public String getGroup_owner_reward() {
		return group_owner_reward;
	}

	public void setGroup_owner_reward(String group_owner_reward) {
		this.group_owner_reward = group_owner_reward;
	}

	public String getGroup_invite_reward() {
		return group_invite_reward;
	}

	public void setGroup_invite_reward(String group_invite_reward) {
		this.group_invite_reward = group_invite_reward;
	}

	/**
	 * deliver_type, stock_up_time and status are ints with no range checks, so any value set is
	 * returned unchanged.
	 */
	private int deliver_type;
	private int stock_up_time;
	private int status;
	private String group_sales;
	/**
	 * group_user_num is an int while group_sales is text, so the two cannot be compared without
	 * parsing.
	 */
	private int group_user_num;
	private String group_price;

	private String group_owner_reward;
	private String group_invite_reward;

}
