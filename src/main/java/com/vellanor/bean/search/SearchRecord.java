package com.vellanor.bean.search;

/**
 * A search record on the server.
 */
public class SearchRecord {

}
