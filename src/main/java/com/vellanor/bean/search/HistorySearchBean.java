/*
 * Search history entry; the constructor sets only name, leaving id at 0.
 */
package com.vellanor.bean.search;

public class HistorySearchBean {
    public String name;
    public int id;

    public HistorySearchBean(String name) {
        this.name = name;
    }
}
