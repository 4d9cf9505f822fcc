/*
 * Describes a user's first-order trial promotion: the linked record id, an expiry string, a status
 * code, a title and picture, the gifted deals, a template id, a rule name and the remaining uses.
 * Status codes 0 to 3 are named by the public constants, so callers compare getStatus against
 * those names. The class only stores values and never moves status between states.
 */
package com.vellanor.bean.freeuse;

import com.vellanor.bean.deal.Deal;

import java.io.Serializable;
import java.util.List;

/**
 * 试用活动 (新用户首单)
 */
public class PromotionDeal implements Serializable {
    private static final long serialVersionUID = 1L;
    private int foreign_id; // 关联记录id
    /**
     * Kept as text; nothing here parses or compares it, so status is not derived from this date in
     * this class.
     */
    private String expiretime; // 首单权益失效日期
    private int status; // 0： 使用中， 1: 已使用 , 2：已过期, 3:尚未到启用日期
    private String promotionName; // 标题名字
    private String promotionPicUrl; // 标题图片url
    private List<Deal> deals; // 所有送的商品
    private int promotionTemplate; // 营销模板的id
    private String promotionRule; // 规则名字
    /**
     * Not decremented or checked here; it holds whatever remaining count was last set.
     */
    private int acount;// 用户还能使用次数
    /**
     * TRY_USE through NO_START_TIME name the four codes listed on the status field, so getStatus()
     * == EXPIRE_TIME tests for 2.
     */
    public static final int TRY_USE = 0;
    public static final int ALREADY_USE = 1;
    public static final int EXPIRE_TIME = 2;
    public static final int NO_START_TIME = 3;

    public String getPromotionRule() {
        return promotionRule;
    }

    public void setPromotionRule(String promotionRule) {
        this.promotionRule = promotionRule;
    }

    public int getPromotionTemplate() {
        return promotionTemplate;
    }

    public void setPromotionTemplate(int promotionTemplate) {
        this.promotionTemplate = promotionTemplate;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getPromotionPicUrl() {
        return promotionPicUrl;
    }

    public void setPromotionPicUrl(String promotionPicUrl) {
        this.promotionPicUrl = promotionPicUrl;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public int getAcount() {
        return acount;
    }

    public void setAcount(int acount) {
        this.acount = acount;
    }

    public int getForeign_id() {
        return foreign_id;
    }

    public void setForeign_id(int foreign_id) {
        this.foreign_id = foreign_id;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
