/*
 * Gathers the state of one group commit for display: a numeric status with its description and
 * reason, a single GroupCommitItem and the GroupCommitInfo of the group. Values are only stored
 * and returned.
 */
package com.vellanor.bean.group;

public class GroupCommitDetail {
	private int group_status;
	public int getGroup_status() {
		return group_status;
	}

	public void setGroup_status(int group_status) {
		this.group_status = group_status;
	}

	public String getGroup_status_desc() {
		return group_status_desc;
	}

	public void setGroup_status_desc(String group_status_desc) {
		this.group_status_desc = group_status_desc;
	}

	public String getGroup_status_reason() {
		return group_status_reason;
	}

	public void setGroup_status_reason(String group_status_reason) {
		this.group_status_reason = group_status_reason;
	}

	public GroupCommitItem getGroup_commit_item() {
		return group_commit_item;
	}

	public void setGroup_commit_item(GroupCommitItem group_commit_item) {
		this.group_commit_item = group_commit_item;
	}

	public GroupCommitInfo getGroup_commit_info() {
		return group_commit_info;
	}

	public void setGroup_commit_info(GroupCommitInfo group_commit_info) {
		this.group_commit_info = group_commit_info;
	}

	/**
	 * The description and reason are text kept apart from group_status. No code here derives one
	 * from another, so setting the status leaves them unchanged.
	 */
	private String group_status_desc;
	private String group_status_reason;
	private GroupCommitItem group_commit_item;
	private GroupCommitInfo group_commit_info;
}
