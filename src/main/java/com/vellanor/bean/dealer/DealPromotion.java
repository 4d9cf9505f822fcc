package com.vellanor.bean.dealer;

import java.io.Serializable;

/**
 * A dealer's promotion attached to a deal.
 */
public class DealPromotion implements Serializable {

    private static final long serialVersionUID = 1L;

}
