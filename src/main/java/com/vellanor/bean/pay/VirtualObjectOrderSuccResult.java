package com.vellanor.bean.pay;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of ordering a virtual item (a coupon); callers show msg.
 */
public class VirtualObjectOrderSuccResult extends SupperResult {

    private static final long serialVersionUID = 1L;

}
