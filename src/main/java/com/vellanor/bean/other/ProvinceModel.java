package com.vellanor.bean.other;

import java.util.List;

/**
 * 省
 */
public class ProvinceModel {

    public String name;//名称
    public List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
