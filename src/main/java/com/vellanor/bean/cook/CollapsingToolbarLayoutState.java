package com.vellanor.bean.cook;

/**
 * Ordinal values follow declaration order, so reordering these constants changes ordinal().
 */
public enum CollapsingToolbarLayoutState {
    EXPANDED,//折叠未展开的时候
    COLLAPSED,//完全折叠的时候
    INTERNEDIATE//中间状态
}
