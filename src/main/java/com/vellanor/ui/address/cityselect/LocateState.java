/*
 * Location states passed to CityListAdapter.updateLocateState.
 */
package com.vellanor.ui.address.cityselect;

public class LocateState {

    /**定位中*/
    public static final int LOCATING = 111;
    /**定位失败*/
    public static final int FAILED = 666;
    /**定位成功*/
    public static final int SUCCESS = 888;
}
