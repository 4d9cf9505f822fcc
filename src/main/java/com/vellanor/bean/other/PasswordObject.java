/*
 * Pairs a password with a setting token. Its only constructor takes both, so there is no
 * no-argument way to create one, though the setters can replace either value later.
 */
package com.vellanor.bean.other;

public class PasswordObject{
	private String password;
	private String settingToken;
	public PasswordObject(String password, String settingToken) {
		super();
		this.password = password;
		this.settingToken = settingToken;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getSettingToken() {
		return settingToken;
	}
	public void setSettingToken(String settingToken) {
		this.settingToken = settingToken;
	}
	
}
