// Stand-in for the Baidu location SDK (not served here): one location answer, made by the
// LocationClient stand-in either as a network fix with a place or as a failure with none.
package com.baidu.location;

public class BDLocation {
    /**
     * Baidu's code for "no usable positioning data" (no GPS, Wi-Fi or cell fix).
     */
    public static final int TypeCriteriaException = 62;
    /**
     * Baidu's code for a fix located over the network.
     */
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private String time;
    private double latitude;
    private double longitude;
    private float radius;
    private String province;
    private String city;
    private String district;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
