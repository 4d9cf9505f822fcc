package com.vellanor.bean.deal;

import java.io.Serializable;

/**
 * A label shown on a deal.
 */
public class Tag implements Serializable {

    private static final long serialVersionUID = 1L;

}
