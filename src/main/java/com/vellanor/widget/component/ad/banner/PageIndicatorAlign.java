package com.vellanor.widget.component.ad.banner;

/**
 * Where ConvenientBanner puts its page dots along the bottom edge.
 */
public enum PageIndicatorAlign {
    ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
}
