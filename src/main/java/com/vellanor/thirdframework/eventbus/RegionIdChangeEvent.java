package com.vellanor.thirdframework.eventbus;

/**
 * Posted when the current region id changes; -1 means no region is selected.
 */
public class RegionIdChangeEvent {
    public int regionId;

    public RegionIdChangeEvent(int regionId) {
        this.regionId = regionId;
    }
}
