package com.vellanor.widget.component.ad.banner.listener;

/**
 * Tap on a banner page; position indexes the list given to ConvenientBanner.setPages.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
