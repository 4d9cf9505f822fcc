/*
 * Describes one gift line: the Deal offered, how many, the points it costs per unit and in total,
 * whether stock exists, and whether the user has selected it.
 */
package com.vellanor.bean.order;

import com.vellanor.bean.deal.Deal;

import java.io.Serializable;

/**
 * 赠品信息
 */
public class GiftDeal implements Serializable{

    private Deal deal;
    /**
     * 数量
     */
    private int count;
    /**
     * 这个赠品兑换使用的积分
     */
    private int totalPoint;
    /**
     * 每个赠品兑换使用的积分
     */
    private int unitPoint;
    /**
     * 赠品是否有库存
     */
    private boolean hasStore;

    /**
     * 此赠品是否已被选中
     */
    private boolean selected;


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public boolean isHasStore() {
        return hasStore;
    }

    public void setHasStore(boolean hasStore) {
        this.hasStore = hasStore;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected starts false and changes only through this setter.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    /**
     * totalPoint is set on its own. Nothing here derives it from count times unitPoint, for
     * example count 3 at unitPoint 50 giving 150.
     */
    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getUnitPoint() {
        return unitPoint;
    }

    public void setUnitPoint(int unitPoint) {
        this.unitPoint = unitPoint;
    }
}
