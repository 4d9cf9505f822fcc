/*
 * Write-only record of the user's login location. It has setters for city, place name, address,
 * coordinates, province and two ids, and no getters, so it is only built in the app and sent out.
 */
package com.vellanor.bean.login;

/**
 * Where the user was when logging in, saved on the server.
 */
public class O2oUserLastLoginAddress {

    private String city;
    private String name;
    private String address;
    /**
     * Coordinates are strings, so the caller formats them before setting.
     */
    private String latitude;
    private String longitude;
    /**
     * provice is the field name as it stands, and the setter uses the same spelling.
     */
    private String provice;
    private int regionId;
    private int addressNaviId;

    public void setCity(String city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setAddressNaviId(int addressNaviId) {
        this.addressNaviId = addressNaviId;
    }
}
