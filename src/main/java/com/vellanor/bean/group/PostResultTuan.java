package com.vellanor.bean.group;

import com.vellanor.bean.base.SupperResult;

public class PostResultTuan extends SupperResult {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setData is called.
	 */
	private GetTuanListResult data;

	/**
	 * @return the data
	 */
	public GetTuanListResult getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(GetTuanListResult data) {
		this.data = data;
	}

}
