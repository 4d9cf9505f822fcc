package com.vellanor.bean.search;

/**
 * A past search kept on the device.
 */
public class SearchHistory {

}
