/*
 * Cookbook list entry; isVideoType decides video only by fileType equal to 2 and ignores
 * detailFile.
 */
package com.vellanor.bean.cook;

public class CookMenu {
	public int id;
	public String title;
	public String subTitle;
	public String summary;
	public String contentDesc;
	public String img;
	public int viewCount;
	public int likeCount;

	public int discoverType;
	public int fileType;//2 视频
	public String detailFile;

	public boolean isVideoType(){
		return fileType == 2;
	}
}
