/*
 * Response wrapper that adds a GroupCommitDetail, named data, to what SupperResult carries.
 */
package com.vellanor.bean.group;

import com.vellanor.bean.base.SupperResult;

public class GroupCommitInfoData extends SupperResult {
	private GroupCommitDetail data;
	public GroupCommitDetail getData() {
		return data;
	}
	public void setData(GroupCommitDetail data) {
		this.data = data;
	}
}
