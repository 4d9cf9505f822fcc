/*
 * Bean for a residential compound, filled from JSON or built from a region and name. It is
 * Serializable, so it can be passed as a whole object.
 */
package com.vellanor.bean.address;

import java.io.Serializable;

/**
 * A residential compound (community) and the delivery region it belongs to. selected is 1 for the
 * user's current compound in "my regions".
 */
public class District implements Serializable {

    /**
     * Fixed so Java serialization does not derive an ID from the class shape, which changes with
     * member edits.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String address;
    private String city;
    private String province;
    private String regionName;
    /**
     * Gson leaves these at 0.0 when the reply has no coordinates.
     */
    private double latitude;
    private double longitude;
    private int regionId;
    private int addressNaviId;
    /**
     * Has no setter and is filled only from JSON; any value other than 1 means the compound is not
     * the current one.
     */
    private int selected;

    /**
     * Creates an empty compound that Gson or the setters fill in.
     */
    public District() {
    }

    /**
     * Makes a compound known only by region and name; id, coordinates and selected stay 0, and the
     * strings stay null.
     */
    public District(int regionId, String name) {
        this.regionId = regionId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getAddressNaviId() {
        return addressNaviId;
    }

    public void setAddressNaviId(int addressNaviId) {
        this.addressNaviId = addressNaviId;
    }

    /**
     * Callers compare this with 1 to find the current compound.
     */
    public int getSelected() {
        return selected;
    }
}
