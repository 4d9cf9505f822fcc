package com.vellanor.bean.address;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of a compound change: the region the chosen compound belongs to (4 = central warehouse).
 */
public class LbsChangeResult extends SupperResult {

    private static final long serialVersionUID = 1L;

    private int regionId;

    public int getRegionId() {
        return regionId;
    }
}
