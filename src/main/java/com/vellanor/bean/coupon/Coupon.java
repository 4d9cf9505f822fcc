/*
 * Holds a dealer's coupon as read-only data with no setters or constructor, so its values are set
 * when the object is filled from outside and the getters return them unchanged. It implements
 * Serializable and references a Dealer, which is Serializable too, so a whole Coupon can be
 * serialized.
 */
package com.vellanor.bean.coupon;

import com.vellanor.bean.dealer.Dealer;
import java.io.Serializable;

/**
 * A coupon as offered by a dealer. type 3 is free delivery, 4 is for the deals in dealIds.
 */
public class Coupon implements Serializable {

    /**
     * Fixed at 1; serialized Coupons written before a field change may no longer read back if this
     * value is left as it is.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    /**
     * condition and denomination stay strings exactly as given; nothing here parses them as
     * amounts.
     */
    private String condition;
    private String denomination;
    private Dealer dealer;
    private String description;
    private String effectTime;
    private String expireTime;
    private int expireNum;
    /**
     * A single String, not a list; nothing here splits it into separate ids.
     */
    private String dealIds;
    private String imgUrl;
    /**
     * limit and stock are separate counts; this class does not check one against the other.
     */
    private int limit;
    private int stock;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }

    public String getDenomination() {
        return denomination;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public String getDescription() {
        return description;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getExpireNum() {
        return expireNum;
    }

    public String getDealIds() {
        return dealIds;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLimit() {
        return limit;
    }

    public int getStock() {
        return stock;
    }
}
