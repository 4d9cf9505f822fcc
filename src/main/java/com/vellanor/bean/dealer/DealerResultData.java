/*
 * Extends SupperResult with one Dealer payload in data, null until setData supplies it.
 */
package com.vellanor.bean.dealer;

import com.vellanor.bean.base.SupperResult;

/**
 * 商家接口返回数据
 */
public class DealerResultData extends SupperResult {

    private Dealer data;

    public Dealer getData() {
        return data;
    }

    public void setData(Dealer data) {
        this.data = data;
    }

}
