/*
 * Serializable holder for one settingToken string, read and written only through its getter and
 * setter.
 */
package com.vellanor.bean;

import java.io.Serializable;

public class VerifyData implements Serializable {
	private String settingToken;

	public String getSettingToken() {
		return settingToken;
	}

	public void setSettingToken(String settingToken) {
		this.settingToken = settingToken;
	}
}
