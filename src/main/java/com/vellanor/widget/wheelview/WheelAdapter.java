package com.vellanor.widget.wheelview;

/**
 * Numeric Wheel adapter.
 */
public interface WheelAdapter {

    /** 返回Item*/
    public String getItem(int index);

    /** 返回Item的个数*/
    public int getItemsCount();

    /** 返回Item的最大长度*/
    public int getMaximumLength();
}
