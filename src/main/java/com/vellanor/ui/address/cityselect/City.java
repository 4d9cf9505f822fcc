package com.vellanor.ui.address.cityselect;

/**
 * A city and its pinyin (the city list is sorted and indexed by the pinyin's first letter).
 */
public class City {
    private String name;
    private String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
