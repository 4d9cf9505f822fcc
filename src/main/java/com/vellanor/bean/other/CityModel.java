package com.vellanor.bean.other;

import java.util.List;

/**
 * 市
 */
public class CityModel {

    public String name;//名称
    public List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
