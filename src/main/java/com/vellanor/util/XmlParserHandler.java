/*
 * Builds a province, city, district tree while SAX streams the elements. Only startElement is
 * handled, so nesting follows from order: each city joins the most recent province and each
 * district the most recent city, kept in provinceModel and cityModel. getDataList returns the live
 * list, which is complete once parsing has ended.
 */
package com.vellanor.util;

import com.vellanor.bean.other.CityModel;
import com.vellanor.bean.other.DistrictModel;
import com.vellanor.bean.other.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for assets/province_data.xml, laid out as
 * {@code <root><province name=".."><city name=".."><district name=".."/>...}. Provinces, cities
 * and districts are kept in document order.
 */
public class XmlParserHandler extends DefaultHandler {
    private final List<ProvinceModel> provinceList = new ArrayList<>();
    /**
     * Last province opened; a city element before any province throws NullPointerException at the
     * add below.
     */
    private ProvinceModel provinceModel;
    private CityModel cityModel;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            provinceModel = new ProvinceModel();
            // getValue gives null when the element has no name attribute, and that null is stored
            // as the name.
            provinceModel.setName(attributes.getValue("name"));
            provinceModel.setCityList(new ArrayList<CityModel>());
            provinceList.add(provinceModel);
        } else if ("city".equals(qName)) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue("name"));
            cityModel.setDistrictList(new ArrayList<DistrictModel>());
            provinceModel.getCityList().add(cityModel);
        } else if ("district".equals(qName)) {
            DistrictModel districtModel = new DistrictModel();
            districtModel.name = attributes.getValue("name");
            cityModel.getDistrictList().add(districtModel);
        }
    }
}
