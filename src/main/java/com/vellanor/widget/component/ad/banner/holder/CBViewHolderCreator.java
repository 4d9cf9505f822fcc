package com.vellanor.widget.component.ad.banner.holder;

/**
 * Makes a new page holder each time ConvenientBanner builds a page.
 */
public interface CBViewHolderCreator<T> {
    T createHolder();
}
