/*
 * Carries a label purchase limit: a flag, an activity id, a label id, a total and a per-identity
 * limit. Instances come only from the two-argument constructor, which seeds the flag and ids;
 * total and limit start at 0 and are filled by setters.
 */
package com.vellanor.bean.deal;

public class OdLabelLimit {

    private int limitFlag;

    private int odLabelId;

    private int total;

    //身份限购的商品数量
    private int limit;

    private int activityId;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    /**
     * Both activityId and odLabelId take the given activity id, so with activityId 5 getOdLabelId
     * also returns 5 until setOdLabelId assigns another value.
     */
    public OdLabelLimit(int limitFlag, int activityId) {
        this.limitFlag = limitFlag;
        this.activityId = activityId;
        this.odLabelId = activityId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimitFlag() {
        return limitFlag;
    }

    public void setLimitFlag(int limitFlag) {
        this.limitFlag = limitFlag;
    }

    public int getOdLabelId() {
        return odLabelId;
    }

    public void setOdLabelId(int odLabelId) {
        this.odLabelId = odLabelId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
