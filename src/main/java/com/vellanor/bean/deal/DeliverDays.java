/*
 * Serializable, getter-only record of one offered delivery day. It holds the day as a long, its
 * display text in showStr, and the disabled, disableReason and selected flags. All of these are
 * set when the object is filled.
 */
package com.vellanor.bean.deal;

import java.io.Serializable;

/**
 * A delivery day offered for an order; a disabled day carries the reason.
 */
public class DeliverDays implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The time unit of this long is not fixed by this class.
     */
    private long date;
    private String showStr;
    private boolean disabled;
    private String disableReason;
    private boolean selected;

    public long getDate() {
        return date;
    }

    public String getShowStr() {
        return showStr;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getDisableReason() {
        return disableReason;
    }

    public boolean isSelected() {
        return selected;
    }
}
