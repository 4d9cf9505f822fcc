/*
 * Middle level of an address tree: a province holds cities, and each city holds its districts, all
 * with plain getters and setters.
 */
package com.vellanor.bean.other;

import java.util.List;

/**
 * 市
 */
public class CityModel {

    private String name;//名称
    /**
     * Can be null until set.
     */
    private List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
