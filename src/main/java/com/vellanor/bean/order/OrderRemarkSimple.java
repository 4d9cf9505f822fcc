/*
 * Wraps one string, commonStr, which stays null until its setter is called.
 */
package com.vellanor.bean.order;

public class OrderRemarkSimple {
	private String commonStr;

	public String getCommonStr() {
		return commonStr;
	}

	public void setCommonStr(String commonStr) {
		this.commonStr = commonStr;
	}
	
}
