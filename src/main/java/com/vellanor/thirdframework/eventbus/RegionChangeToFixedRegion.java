package com.vellanor.thirdframework.eventbus;

import com.vellanor.bean.address.District;

/**
 * Posted when the current region is switched to the given district.
 */
public class RegionChangeToFixedRegion {
    public District district;

    public RegionChangeToFixedRegion(District district) {
        this.district = district;
    }
}
