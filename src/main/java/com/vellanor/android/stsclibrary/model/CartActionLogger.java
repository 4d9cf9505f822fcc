/*
 * Holds one cart record that UploadService puts into the upload array and serializes with Gson.
 * Gson reads the fields by reflection, so each field name is the JSON key, and a field is sent
 * even though it has no getter. Gson skips null fields, so an unset string field is left out of
 * the record.
 */
package com.vellanor.android.stsclibrary.model;

/**
 * A cart record (r_type "carts"): a deal added to the cart, and from where (position).
 */
public class CartActionLogger {

    private String r_type;
    private String device_id;
    private String region_id;
    private String user_id;
    private String deal_id;
    /**
     * Gets OperationType.getValue(), so ADD is sent as 1; op_type, deal_count and deal_amount are
     * primitives and are sent as 0 when never set.
     */
    private int op_type;
    private long deal_count;
    private double deal_amount;
    private String device;
    /**
     * A TimeUtil "yyyy-MM-dd HH:mm:ss" string.
     */
    private String op_time;
    /**
     * Gets an EntryCartType value such as "buy_again".
     */
    private String position;
    private String os_type;
    private String os_version;

    public void setR_type(String r_type) {
        this.r_type = r_type;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    /**
     * This is the only getter, so user_id is the one field that code outside can read back from a
     * stored cart record.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public void setOp_type(int op_type) {
        this.op_type = op_type;
    }

    public void setDeal_count(long deal_count) {
        this.deal_count = deal_count;
    }

    public void setDeal_amount(double deal_amount) {
        this.deal_amount = deal_amount;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setOp_time(String op_time) {
        this.op_time = op_time;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }
}
