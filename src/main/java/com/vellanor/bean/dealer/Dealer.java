/*
 * Serializable, getter-only record of a shop. It holds identity, delivery type, opening hours,
 * contact data, distance and score. The serialVersionUID stays fixed so stored or passed Dealers
 * keep reading back while the fields do not change.
 */
package com.vellanor.bean.dealer;

import java.io.Serializable;

/**
 * A shop. type picks the delivery kind; fullFreeFee is the order total above which delivery is free.
 */
public class Dealer implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String pic;
    private int type;
    private String businessTypeStr;
    private int dealCounts;
    /**
     * Kept as a String, so any comparison with an order total has to parse it first.
     */
    private String fullFreeFee;
    private String address;
    private String tel;
    /**
     * startTime, endTime and serviceTime are plain strings; dealerOpen is a separate flag and is
     * not computed from them.
     */
    private String startTime;
    private String endTime;
    private String serviceTime;
    private boolean dealerOpen;
    private String dealerQcode;
    /**
     * distance is text as given, while score is a float.
     */
    private String distance;
    private float score;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public String getBusinessTypeStr() {
        return businessTypeStr;
    }

    public int getDealCounts() {
        return dealCounts;
    }

    public String getFullFreeFee() {
        return fullFreeFee;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public boolean isDealerOpen() {
        return dealerOpen;
    }

    public String getDealerQcode() {
        return dealerQcode;
    }

    public String getDistance() {
        return distance;
    }

    public float getScore() {
        return score;
    }
}
