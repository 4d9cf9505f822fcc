package com.vellanor.bean.cart;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of using or dropping a coupon in the cart; callers read only the envelope.
 */
public class CartResult extends SupperResult {

    private static final long serialVersionUID = 1L;

}
