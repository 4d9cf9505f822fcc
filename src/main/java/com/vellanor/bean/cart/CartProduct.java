/*
 * Describes one cart line: its id, selection flags, stock, count, points, amount and the
 * underlying Product, plus an optional seckill rule.
 */
package com.vellanor.bean.cart;

/**
 * 商品
 */
public class CartProduct implements java.io.Serializable {
	public String id;
	public boolean selected;//selected 选中状态; 订单请求参数
	/**
	 * Private and reached only through its accessors, alongside the public selected field.
	 */
	private boolean selectedEM;
	public String buyTime;//"2016-08-09 12:12:12";
	/**
	 * 是否有库存
	 */
	public boolean hasStock;
	public int buyCount;
	public Product product;//商品基础信息
	/**
	 * 送货时间
	 */
	private String deliverDayMessage;
	/**
	 * 秒杀
	 */
	public static class SecKillRule implements java.io.Serializable {
/**
 * Rule fields are public and have no accessors. Start and end times are plain strings and are
 * never parsed here.
 */
public		int id;
public		int status;
public		String startTime;
public		String endTime;
public		int limit;
	}
	public SecKillRule secKillRule;
	/**
	 * 单一商品兑换积分,，商品积分
	 */
	public int point;
	/**
	 * 订单金额; 兑换商品 -总积分
	 */
	public float amount;

	public String getDeliverDayMessage() {
		return deliverDayMessage;
	}

	public void setDeliverDayMessage(String deliverDayMessage) {
		this.deliverDayMessage = deliverDayMessage;
	}

	public boolean isSelectedEM() {
		return selectedEM;
	}

	public void setSelectedEM(boolean selectedEM) {
		this.selectedEM = selectedEM;
	}

	/**
	 * selected is also public, so this setter and a direct field write have the same effect.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}


}
