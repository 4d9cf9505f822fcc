/*
 * Response wrapper that adds a GroupDealAd, named data, to what SupperResult carries, with a fixed
 * serialVersionUID.
 */
package com.vellanor.bean.group;

import com.vellanor.bean.base.SupperResult;

/**
 * 拼团特卖
 */

public class GroupDealAdResult extends SupperResult {
	private static final long serialVersionUID = 1L;
	private GroupDealAd data;

	public GroupDealAd getData() {
		return data;
	}

	public void setData(GroupDealAd data) {
		this.data = data;
	}
}
