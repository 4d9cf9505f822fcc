package com.vellanor.bean.order;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of choosing a delivery time; callers read only the envelope.
 */
public class PostResultOrderAmount extends SupperResult {

    private static final long serialVersionUID = 1L;

}
