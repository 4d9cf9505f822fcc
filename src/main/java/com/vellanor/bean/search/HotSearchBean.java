/*
 * One hot search keyword, as listed by DealService.getHotKeywords.
 */
package com.vellanor.bean.search;

public class HotSearchBean {
    public String keyword;
}
