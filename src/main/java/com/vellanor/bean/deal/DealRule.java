package com.vellanor.bean.deal;

import java.io.Serializable;

/**
 * A timed sale rule (flash sale, group buy ...). status 0 not started, 1 running, 2 ended;
 * times are "yyyy-MM-dd HH:mm:ss" strings.
 */
public class DealRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int dealRuleType;
    private int status;
    private String desc;
    private String startTime;
    private String endTime;
    private String serverCurrentTime;

    public int getId() {
        return id;
    }

    public int getDealRuleType() {
        return dealRuleType;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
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
}
