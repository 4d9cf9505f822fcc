/*
 * Holds the bonus settings of one group commit: an owner reward, an invite reward, an invite count
 * and a group reward. Each value is read and written through plain getters and setters with no
 * checks.
 */
package com.vellanor.bean.group;

import java.io.Serializable;

public class GroupBonus implements Serializable {
	private static final long serialVersionUID = 1L;
	private int group_commit_id;

	public int getGroup_commit_id() {
		return group_commit_id;
	}

	public void setGroup_commit_id(int group_commit_id) {
		this.group_commit_id = group_commit_id;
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

	public int getGroup_invite_number() {
		return group_invite_number;
	}

	public void setGroup_invite_number(int group_invite_number) {
		this.group_invite_number = group_invite_number;
	}

	public String getGroup_reward() {
		return group_reward;
	}

	public void setGroup_reward(String group_reward) {
		this.group_reward = group_reward;
	}

	/**
	 * Reward amounts are kept as text exactly as set. Nothing here parses or validates them, so a
	 * caller doing arithmetic must convert them itself.
	 */
	private String group_owner_reward;
	private String group_invite_reward;
	private int group_invite_number;
	private String group_reward;

}
