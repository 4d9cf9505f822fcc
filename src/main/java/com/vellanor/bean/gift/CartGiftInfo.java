/*
 * Read-only view of cart gift and point data: delivery type, cart, account and available points, a
 * gift count, a gift list and a pay point. No constructor or setter assigns these fields, so a
 * fresh instance reads 0 for each int and null for both references.
 */
package com.vellanor.bean.gift;

import java.util.List;

/**
 *  购物车优惠券和赠品数据model
 */
public class CartGiftInfo {

    private String deliverType;//派送方式

    private int totalPointInCart; // 购物车信息累计积分

    private int accountPoint;// 当前账户积分

    private int availablePoint; // 可用积分点

    private int giftDealCount;//赠品数量

    /**
     * Typed as the order package's GiftDeal, not this package's; being package-private, it can be
     * assigned directly by code in this package.
     */
    List<com.vellanor.bean.order.GiftDeal> giftDeals;

    private int payPoint;

    public int getAvailablePoint() {
        return availablePoint;
    }

    public int getGiftDealCount() {
        return giftDealCount;
    }

    public List<com.vellanor.bean.order.GiftDeal> getGiftDeals() {
        return giftDeals;
    }

    public int getPayPoint() {
        return payPoint;
    }

    public int getTotalPointInCart() {
		return totalPointInCart;
	}

	public int getAccountPoint() {
		return accountPoint;
	}

	public String getDeliverType() {
		return deliverType;
	}

	/**
	 * Static, so it is created without a CartGiftInfo; the constructor takes point, count and
	 * cartPoint in that order.
	 */
	public static class CartCountAndPoint {
        private int point;
        private int count;
        private int cartPoint;

        public CartCountAndPoint(int point, int count, int cartPoint) {
            this.point = point;
            this.count = count;
            this.cartPoint = cartPoint;
        }

        public int getCartPoint() {
            return cartPoint;
        }

        public void setCartPoint(int cartPoint) {
            this.cartPoint = cartPoint;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }
}
