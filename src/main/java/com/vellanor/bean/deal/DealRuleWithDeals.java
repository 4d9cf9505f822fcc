/*
 * Groups one session's id, status and time strings with its Deal list. There are no setters, so
 * values come from the filled object. getDeals returns the stored list itself, so any change made
 * through it shows up here.
 */
package com.vellanor.bean.deal;

import java.util.List;

/**
 * A flash-sale session with the deals the user asked to be reminded of.
 */
public class DealRuleWithDeals {

    private int id;
    private int status;
    private String startTime;
    private String endTime;
    private String serverCurrentTime;
    private List<Deal> deals;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public List<Deal> getDeals() {
        return deals;
    }
}
