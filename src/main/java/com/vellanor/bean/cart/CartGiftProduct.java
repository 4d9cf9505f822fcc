/*
 * Describes one gift cart item by id, selection, stock, count and product data.
 */
package com.vellanor.bean.cart;

/**
 * 商品
 */
public class CartGiftProduct {
	public String id;
	public boolean selected;//selected 选中状态; 订单请求参数
	public String buyTime;//"2016-08-09 12:12:12";
	/**
	 * 是否有库存
	 */
	public boolean hasStock;
	public int buyCount;
	public Product product;
}
