/*
 * Describes one product shown in the cart: identity, dealer, images, bundle, gift and paused-sale
 * flags, seckill data, a list of Spec variants and an optional ProductRule. Most fields are public
 * and also have getters. productRule is private and has both getter and setter. giftLinePrice is a
 * float here but a String on Spec, and most Spec prices are strings, so callers convert as needed.
 */
package com.vellanor.bean.cart;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {



	/**
	 * A rule holds public fields only. All times, including serverCurrentTime, are strings, and
	 * this class never compares them.
	 */
	public static class ProductRule implements Serializable{
public 		int id;
public 		int status;//规则 2：秒杀 3:促销 4：赠品
public 		String startTime;
public 		String endTime;
		public String serverCurrentTime;
		public int limit;//兑换积分：备注兑换积分促销活动商品标记，如该值等于0则不是兑换积分促销活动商品；如大于0表示活动商品兑换所需积分
	}

	public int activityId;//促销活动
	public int activityLimit;//活动限购，取消则删除item

	public String barcode;//编号
	public String bigImgUrl;
	public boolean bundle;//组合
	/**
	 * dealerId and dealerName are stored apart from the CartDealer group that contains this
	 * product.
	 */
	public int dealerId;
	public String dealerName;
	public String desc;//桌面规格

	public boolean gift;//礼品区 兑换
	public float giftLinePrice;
	public String imgUrl;
	public String statusImg;
	public String name;
	public String origin;

	public boolean pauseBuy;
	public int productId;
	public String comm;//产品备注
	//详情的备注信息
	public String descUrl;//详情
	//秒杀
	public int secKillLimit;//为0表示不是秒杀商品,大于0表秒杀
	public float secKillPrice;//秒杀价格
	/**
	 * Public and also returned by getSpecs as the same list, not a copy.
	 */
	public List<Spec> specs;
	private ProductRule productRule;

	public ProductRule getProductRule() {
		return productRule;
	}

	public void setProductRule(ProductRule productRule) {
		this.productRule = productRule;
	}

	public int getActivityId() {
		return activityId;
	}

	public int getActivityLimit() {
		return activityLimit;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public boolean isBundle() {
		return bundle;
	}

	public int getDealerId() {
		return dealerId;
	}

	public String getDealerName() {
		return dealerName;
	}

	public String getDesc() {
		return desc;
	}

	public boolean isGift() {
		return gift;
	}

	public float getGiftLinePrice() {
		return giftLinePrice;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public String getOrigin() {
		return origin;
	}

	public boolean isPauseBuy() {
		return pauseBuy;
	}

	public int getProductId() {
		return productId;
	}

	public int getSecKillLimit() {
		return secKillLimit;
	}

	public float getSecKillPrice() {
		return secKillPrice;
	}

	public List<Spec> getSpecs() {
		return specs;
	}

	/**
	 * Prints descUrl under the label desc_url, and prints it and comm after productRule, out of
	 * declaration order. Spec and ProductRule do not override toString, so they print as Object's
	 * default text.
	 */
	@Override
	public String toString() {
		return "Product{" +
				"activityId=" + activityId +
				", activityLimit=" + activityLimit +
				", barcode='" + barcode + '\'' +
				", bigImgUrl='" + bigImgUrl + '\'' +
				", bundle=" + bundle +
				", dealerId=" + dealerId +
				", dealerName='" + dealerName + '\'' +
				", desc='" + desc + '\'' +
				", gift=" + gift +
				", giftLinePrice=" + giftLinePrice +
				", imgUrl='" + imgUrl + '\'' +
				", statusImg='" + statusImg + '\'' +
				", name='" + name + '\'' +
				", origin='" + origin + '\'' +
				", pauseBuy=" + pauseBuy +
				", productId=" + productId +
				", secKillLimit=" + secKillLimit +
				", secKillPrice=" + secKillPrice +
				", specs=" + specs +
				", productRule=" + productRule +
				", desc_url='" + descUrl + '\'' +
				", comm='" + comm + '\'' +
				'}';
	}

	/**
	 * One purchasable variant: specId, stock, points, a float outLimitBuyPrice and several price
	 * strings. Getters exist for only some of the prices.
	 */
	public static class Spec implements Serializable{
		//红线价
public		float outLimitBuyPrice;
public 		String activityPrice;//促销价
public		int point;
public		int specId;
public		int stock;
public		String desc;

		public String linePrice;
		public String price;
		public String originPrice;
		public String giftLinePrice;

		public String getActivityPrice() {
			return activityPrice;
		}

		/**
		 * activityPrice is the only Spec price that also has a setter.
		 */
		public void setActivityPrice(String activityPrice) {
			this.activityPrice = activityPrice;
		}

		public String getLinePrice() {
			return linePrice;
		}

		public String getPrice() {
			return price;
		}

		public String getOriginPrice() {
			return originPrice;
		}

		public String getGiftLinePrice() {
			return giftLinePrice;
		}
	}
}
