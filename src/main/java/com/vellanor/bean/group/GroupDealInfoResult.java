/*
 * Response wrapper that adds one GroupDealInfo, named data, to what SupperResult carries.
 */
package com.vellanor.bean.group;

import com.vellanor.bean.base.SupperResult;

public class GroupDealInfoResult extends SupperResult {
	private static final long serialVersionUID = 1L;
	private GroupDealInfo data;

	public GroupDealInfo getData() {
		return data;
	}

	public void setData(GroupDealInfo data) {
		this.data = data;
	}
}
