// Stand-in for the Baidu location SDK (not served here): one location answer. No device location
// service is rebuilt, so the only answers made here carry a failure code and no place.
package com.baidu.location;

public class BDLocation {
    /**
     * Baidu's code for "no usable positioning data" (no GPS, Wi-Fi or cell fix).
     */
    public static final int TypeCriteriaException = 62;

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
}
