/*
 * Holds one page view record, which CacheData keeps in loggerMap while the page is open and
 * UploadService later sends with Gson. to, start_time and end_time have getters so the record can
 * be found and closed. Gson skips null fields, so an open record is sent without an end_time key.
 */
package com.vellanor.android.stsclibrary.model;

/**
 * A page view record: from the page opened to the page left (to), with start, end and duration
 * in seconds.
 */
public class Logger {

    private String app_id;
    /**
     * Gets DeviceUtil.getReportType(), which is "pageviews".
     */
    private String r_type;
    private String device_id;
    private String device_type;
    private String os_type;
    private String os_version;
    private String app_version;
    /**
     * Comes from the host session store through CacheData, so it is null, and left out, when no
     * region is saved.
     */
    private String region_id;
    private String user_id;
    private String from;
    private String to;
    private String start_time;
    private String end_time;
    /**
     * Whole seconds between start_time and end_time, as TimeUtil.getDuration gives them: for
     * example, 10:00:00 to 10:01:30 gives 90. It is 0 when either time can't be parsed.
     */
    private long duration;
    private String content_id;
    /**
     * The kind of content the page showed, per ContentType.
     */
    private String content_type;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setR_type(String r_type) {
        this.r_type = r_type;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
}
