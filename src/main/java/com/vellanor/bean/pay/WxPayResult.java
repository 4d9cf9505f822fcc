/*
 * Adds a WxPrePayInfo payload, read through getData, to the SupperResult response fields.
 */
package com.vellanor.bean.pay;

import com.vellanor.bean.base.SupperResult;

/**
 * 获得支付时的参数
 */
public class WxPayResult extends SupperResult{
    private WxPrePayInfo data;

    public WxPrePayInfo getData() {
        return data;
    }

    public void setData(WxPrePayInfo data) {
        this.data = data;
    }
}
