/*
 * Holds the content of a region page: images, colour, titles and links as strings, plus lists of
 * Deal ads and Dealer suppliers. Every member is a plain getter or setter, with lists kept by
 * reference and null until set.
 */
package com.vellanor.bean.other;

import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.dealer.Dealer;

import java.io.Serializable;
import java.util.List;

public class RegionPageData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Getter and setter names keep the underscore from the field names, as in getBottom_pic.
	 */
	private String  bottom_pic;
	private String back_color;
	private String banner_url;//影射
	private String group_title;//组标题
	private String banner;//专题图
	private String bottom_notes;//底部链接
	/**
	 * The list passed to setAds is stored as is, so changes made through it show in getAds.
	 */
	private List<Deal> ads;
	private List<Dealer> suppliers;
	
	public String getBottom_pic() {
		return bottom_pic;
	}
	public void setBottom_pic(String bottom_pic) {
		this.bottom_pic = bottom_pic;
	}
	public List<Deal> getAds() {
		return ads;
	}
	public void setAds(List<Deal> ads) {
		this.ads = ads;
	}
	public String getBanner_url() {
		return banner_url;
	}
	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}
	public List<Dealer> getSuppliers() {
		return suppliers;
	}
	public void setSuppliers(List<Dealer> suppliers) {
		this.suppliers = suppliers;
	}
	public String getBack_color() {
		return back_color;
	}
	public void setBack_color(String back_color) {
		this.back_color = back_color;
	}
	public String getGroup_title() {
		return group_title;
	}
	public void setGroup_title(String group_title) {
		this.group_title = group_title;
	}
	public String getBanner() {
		return banner;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public String getBottom_notes() {
		return bottom_notes;
	}
	public void setBottom_notes(String bottom_notes) {
		this.bottom_notes = bottom_notes;
	}
	
}
