/*
 * Describes one group commit: its id, commit time, the number of users it needs, its status, the
 * deal it is for and its list of member items. Getters return the stored objects themselves, so
 * changes to the returned list or deal info change this object.
 */
package com.vellanor.bean.group;

import java.util.List;

/**
 * 成团信息
 */
public class GroupCommitInfo {
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCommit_time() {
		return commit_time;
	}

	public void setCommit_time(String commit_time) {
		this.commit_time = commit_time;
	}

	public int getCommit_need_user_num() {
		return commit_need_user_num;
	}

	public void setCommit_need_user_num(int commit_need_user_num) {
		this.commit_need_user_num = commit_need_user_num;
	}

	public int getCommit_status() {
		return commit_status;
	}

	public void setCommit_status(int commit_status) {
		this.commit_status = commit_status;
	}

	public GroupDealInfo getGroup_deal_info() {
		return group_deal_info;
	}

	public void setGroup_deal_info(GroupDealInfo group_deal_info) {
		this.group_deal_info = group_deal_info;
	}

	public List<GroupCommitItem> getGroup_commit_items() {
		return group_commit_items;
	}

	public void setGroup_commit_items(List<GroupCommitItem> group_commit_items) {
		this.group_commit_items = group_commit_items;
	}

	private int id;
	private String commit_time;
	private int commit_need_user_num;
	private int commit_status;
	private GroupDealInfo group_deal_info;

	/**
	 * This list is null until it is set. Its item count is never checked against
	 * commit_need_user_num here.
	 */
	private List<GroupCommitItem> group_commit_items;

}
