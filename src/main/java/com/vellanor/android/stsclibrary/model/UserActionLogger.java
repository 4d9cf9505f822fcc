/*
 * Holds one click record, which UploadService sends in the same JSON array as the page and cart
 * records. Only Gson reads its fields, so the class has setters and no getters.
 */
package com.vellanor.android.stsclibrary.model;

/**
 * A click record: r_type "positionclicks" or "productclicks", position is what was clicked.
 */
public class UserActionLogger {

    private String r_type;
    private String device_id;
    private String app_id;
    private String device_type;
    private String os_type;
    private String os_version;
    private String app_version;
    private String region_id;
    /**
     * This is null, and so left out by Gson, when the host store has no user name.
     */
    private String user_id;
    /**
     * A TimeUtil "yyyy-MM-dd HH:mm:ss" string, taken when the click happens.
     */
    private String op_time;
    private String position;

    public void setR_type(String r_type) {
        this.r_type = r_type;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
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

    public void setOp_time(String op_time) {
        this.op_time = op_time;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
