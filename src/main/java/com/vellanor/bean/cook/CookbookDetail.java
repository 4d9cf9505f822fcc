/*
 * Full cookbook article: the list-entry fields plus concern, ctime and fileSize, a list of
 * recommended CookMenu entries, and ingredient rows that each wrap a Deal with a display name,
 * usage and status. Unlike CookMenu it has no isVideoType helper.
 */
package com.vellanor.bean.cook;

import com.vellanor.bean.deal.Deal;

import java.util.List;

public class CookbookDetail {
	public int id;
	public String title;
	public String subTitle;
	public String summary;
	public String contentDesc;
	public String img;
	public int viewCount;
	public int likeCount;
	public boolean concern;
	public String ctime;

	public int fileType;//2视频
	public String detailFile;//视频文件地址
	public String fileSize;//文件大小

	public int discoverType;//发现分类type

	public List<CookMenu> recommendCookbookArticles;
	public List<CookMaterialDeal> cookbookArticleDeals;

	public static class CookMaterialDeal{
		public int status;
		public String displayName;
		public Deal deal;
		public String usage;
	}
}
