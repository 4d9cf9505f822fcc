package com.vellanor.bean.group;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of the group order lookup: data is the signed Alipay order string.
 */
public class GroupOrderInfo extends SupperResult {

    private static final long serialVersionUID = 1L;

    private String data;

    public String getData() {
        return data;
    }
}
