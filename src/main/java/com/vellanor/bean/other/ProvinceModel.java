/*
 * Top level of the address tree: a named province with its list of CityModel entries, set through
 * setters.
 */
package com.vellanor.bean.other;

import java.util.List;

/**
 * 省
 */
public class ProvinceModel {

    private String name;//名称
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
