/*
 * Serializable pair of a group-buy category's display name and banner image, read through getters
 * only.
 */
package com.vellanor.bean.group;

import java.io.Serializable;

/**
 * Banner and name of a group-buy category.
 */
public class GroupDealAd implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String banner;

    public String getName() {
        return name;
    }

    public String getBanner() {
        return banner;
    }
}
