/*
 * Carries the choices for placing a group order: an address id and Address object, a pay type, an
 * optional invite id and whether to use balance.
 */
package com.vellanor.bean.group;

import com.vellanor.bean.address.Address;

public class GroupOrderSimpleInfo {

	public int getAddress_id() {
		return address_id;
	}
	public void setAddress_id(int address_id) {
		this.address_id = address_id;
	}
	public int getPay_type() {
		return pay_type;
	}
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
	public Integer getGroup_invite_id() {
		return group_invite_id;
	}
	public void setGroup_invite_id(Integer group_invite_id) {
		this.group_invite_id = group_invite_id;
	}
	/**
	 * The accessors are named Use_balance while the field is is_use_balance, so bean-style tools
	 * see a property called use_balance.
	 */
	public int getUse_balance() {
		return is_use_balance;
	}
	public void setUse_balance(int is_use_balance) {
		this.is_use_balance = is_use_balance;
	}
	public Address getAddress() {
		return address;
	}
	public void setAddress(Address address) {
		this.address = address;
	}

	private int address_id;
	private int pay_type; // 1支付宝2微信
	/**
	 * This is an Integer rather than an int, so it stays null when unset instead of becoming 0.
	 */
	private Integer group_invite_id;
	private int is_use_balance; // 1是,0否
	private Address address;

}
