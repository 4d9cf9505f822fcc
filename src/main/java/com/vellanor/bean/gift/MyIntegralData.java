/*
 * Holds the current point balance and a list of per-month MonthPoint records; the balance is
 * stored separately and is not computed from those months.
 */
package com.vellanor.bean.gift;

import java.util.List;

public class MyIntegralData {

    private int currentPoint;
    private List<MonthPoint> pointItems;

    public int getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
    }

    public List<MonthPoint> getPointItems() {
        return pointItems;
    }

    public void setPointItems(List<MonthPoint> pointItems) {
        this.pointItems = pointItems;
    }

}
