/*
 * One member entry of a group commit: who joined, when, through which invite and order, and
 * whether they own the group. The no-argument constructor leaves every field at its default, and
 * the int constructor sets only id.
 */
package com.vellanor.bean.group;

/***
 * 成团的每一项,成团=多个用户
 */
public class GroupCommitItem {
	private int status;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public GroupCommitItem() {
		super();
	}
	public GroupCommitItem(int id){
		super();
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCommit_id() {
		return commit_id;
	}

	public void setCommit_id(int commit_id) {
		this.commit_id = commit_id;
	}

	/**
	 * is_owner is an int flag, not a boolean. Its range is not checked, so any int is stored.
	 */
	public int getIs_owner() {
		return is_owner;
	}

	public void setIs_owner(int is_owner) {
		this.is_owner = is_owner;
	}

	public String getJoin_time() {
		return join_time;
	}

	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}

	public int getGroup_invite_id() {
		return group_invite_id;
	}

	public void setGroup_invite_id(int group_invite_id) {
		this.group_invite_id = group_invite_id;
	}

	public int getGroup_order_id() {
		return group_order_id;
	}

	public void setGroup_order_id(int group_order_id) {
		this.group_order_id = group_order_id;
	}

	public int getGroup_user_id() {
		return group_user_id;
	}

	public void setGroup_user_id(int group_user_id) {
		this.group_user_id = group_user_id;
	}

	public String getGroup_user_name() {
		return group_user_name;
	}

	public void setGroup_user_name(String group_user_name) {
		this.group_user_name = group_user_name;
	}

	public String getGroup_user_head_url() {
		return group_user_head_url;
	}

	public void setGroup_user_head_url(String group_user_head_url) {
		this.group_user_head_url = group_user_head_url;
	}

	/**
	 * These fields are declared below the accessors. All ints default to 0, so an unset id cannot
	 * be told apart from an id of 0.
	 */
	private int id;
	private int commit_id;
	private int is_owner;
	/**
	 * join_time is stored as given, and no format is enforced or parsed.
	 */
	private String join_time;
	private int group_invite_id;
	private int group_order_id;
	private int group_user_id;
	private String group_user_name;
	private String group_user_head_url;

}
