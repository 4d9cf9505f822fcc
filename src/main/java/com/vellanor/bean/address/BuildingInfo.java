package com.vellanor.bean.address;

/**
 * A building (unit) of a residential compound, listed for the address editor.
 */
public class BuildingInfo {
    private int id;
    private String name;
    private int addressNaviId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAddressNaviId() {
        return addressNaviId;
    }
}
