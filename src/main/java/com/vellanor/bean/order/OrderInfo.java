package com.vellanor.bean.order;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of the order lookup; callers read only the envelope.
 */
public class OrderInfo extends SupperResult {

    private static final long serialVersionUID = 1L;

}
