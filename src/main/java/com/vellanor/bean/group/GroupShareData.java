package com.vellanor.bean.group;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of the group share lookup.
 */
public class GroupShareData extends SupperResult {

    private static final long serialVersionUID = 1L;

    private GroupShare data;

    public GroupShare getData() {
        return data;
    }
}
