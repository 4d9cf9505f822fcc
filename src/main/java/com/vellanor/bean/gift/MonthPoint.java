/*
 * One month of point activity: the month label, points obtained and exchanged, and the item
 * records. Both totals start at 0 and are not summed from the items here.
 */
package com.vellanor.bean.gift;

import java.io.Serializable;
import java.util.List;

public class MonthPoint implements Serializable{
    public String pointMonth;
    public int obtainPoint = 0;
    public int exchangePoint = 0;
    public List<PointAccountItem> pointAccountItems;

    public static class PointAccountItem implements Serializable{
        public String ctime;
        public int changePoint;
        public String desc;
        public int operateType;
        public int productNum;
        public int userId;
    }
}
