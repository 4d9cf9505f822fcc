/*
 * Discovery banner; isVideoType reports video only when fileType is 2.
 */
package com.vellanor.bean.cook;

public class FindBanner {
	public String title;
	public String image;
	public String page;

	public int discoverType;//发现分类type
	public int fileType;//2视频

	public boolean isVideoType(){
		return fileType == 2;
	}
}
