/*
 * Describes a group-buy ticket: its face value, amount paid, dealer, validity times, usage rules,
 * and images for the banner and details. It only holds values; the boolean rules and dates are
 * stored as given, and nothing here enforces them.
 */
package com.vellanor.bean.group;

import com.vellanor.bean.dealer.Dealer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class GrouponTicket implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so an unset id is null rather than 0.
	 */
	private Long id;// ID
	/**
	 * Money values are BigDecimal here, unlike the String amounts in GroupDealInfo, so they can be
	 * compared and summed without parsing.
	 */
	private BigDecimal denomination;// 面额
	private String description;// 描述
	private String img;
	/**
	 * Expiry and effect times are kept as strings. No format is checked, and nothing compares them
	 * to the current time.
	 */
	private String expireTime;// 过期时间
	private String effectTime;
	private BigDecimal payAmount;// 支付金额
	private Dealer dealer; // 公司
	/**
	 * limit is an int with no range check, and it is 0 when unset.
	 */
	private int limit;
	private String usageScope;// 使用范围
	private boolean canBeRedrawed;// 是否可以重复领取,默认为false

	private boolean needReserve;// 是否需要预定

	private boolean multipleAllowed;// 是否可以同时使用多张

	private boolean otherPromotionAllowed;// 能否和其它优惠一起使用

	/**
	 * notAllowedInDate is one string, not a list. Any format for several dates is left to whoever
	 * sets it.
	 */
	private String notAllowedInDate;// 不可用日期

	/**
	 * Both lists are stored and returned by reference, so changing a list that was passed in or
	 * returned changes this ticket.
	 */
	private List<TextImgDesc> bannerImgs;// 轮播

	private List<TextImgDesc> textImgDesc;// 详情

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getDenomination() {
		return denomination;
	}

	public void setDenomination(BigDecimal denomination) {
		this.denomination = denomination;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public BigDecimal getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	public Dealer getDealer() {
		return dealer;
	}

	public void setDealer(Dealer dealer) {
		this.dealer = dealer;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getUsageScope() {
		return usageScope;
	}

	public void setUsageScope(String usageScope) {
		this.usageScope = usageScope;
	}

	/**
	 * The boolean getters use the is prefix, so bean-style tools expose properties such as
	 * canBeRedrawed and needReserve.
	 */
	public boolean isCanBeRedrawed() {
		return canBeRedrawed;
	}

	public void setCanBeRedrawed(boolean canBeRedrawed) {
		this.canBeRedrawed = canBeRedrawed;
	}

	public boolean isNeedReserve() {
		return needReserve;
	}

	public void setNeedReserve(boolean needReserve) {
		this.needReserve = needReserve;
	}

	public boolean isMultipleAllowed() {
		return multipleAllowed;
	}

	public void setMultipleAllowed(boolean multipleAllowed) {
		this.multipleAllowed = multipleAllowed;
	}

	public boolean isOtherPromotionAllowed() {
		return otherPromotionAllowed;
	}

	public void setOtherPromotionAllowed(boolean otherPromotionAllowed) {
		this.otherPromotionAllowed = otherPromotionAllowed;
	}

	public String getNotAllowedInDate() {
		return notAllowedInDate;
	}

	public void setNotAllowedInDate(String notAllowedInDate) {
		this.notAllowedInDate = notAllowedInDate;
	}

	public List<TextImgDesc> getBannerImgs() {
		return bannerImgs;
	}

	public void setBannerImgs(List<TextImgDesc> bannerImgs) {
		this.bannerImgs = bannerImgs;
	}

	public List<TextImgDesc> getTextImgDesc() {
		return textImgDesc;
	}

	public void setTextImgDesc(List<TextImgDesc> textImgDesc) {
		this.textImgDesc = textImgDesc;
	}

}
