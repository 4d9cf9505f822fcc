/*
 * Response wrapper that adds a GroupDealOrder, named data, to what SupperResult carries.
 */
package com.vellanor.bean.group;

import com.vellanor.bean.base.SupperResult;

public class GroupDealOrderData extends SupperResult{
	private GroupDealOrder data;

	public GroupDealOrder getData() {
		return data;
	}

	public void setData(GroupDealOrder data) {
		this.data = data;
	}
}
