/*
 * Paged reply envelope that Gson fills. The paging fields tell the list screens whether to load
 * another page.
 */
package com.vellanor.bean.base;

import java.util.List;

/**
 * Paged envelope: {"statusCode","msg","data","hasNext","count","total","totalpage","currPage",
 * "totalSize","applauseRate"}. applauseRate and totalSize are sent with deal comment pages.
 * data is always a list, so a raw GetListResult still hands out a List.
 */
public class GetResult<T extends List<?>> extends SupperResult {

    private static final long serialVersionUID = 1L;

    /**
     * This is null when the reply has no "data".
     */
    private T data;
    /**
     * Defaults to false when the key is missing, so loading stops.
     */
    private boolean hasNext;
    private int count;
    private int total;
    /**
     * Number of pages; together with currPage it shows whether the page just read was the last
     * one.
     */
    private int totalpage;
    private int currPage;
    private int totalSize;
    /**
     * Kept as the text the server sends, not as a number.
     */
    private String applauseRate;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Has no getter; count is only written.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    /**
     * Sent with comment pages only; it is 0 in other replies.
     */
    public int getTotalSize() {
        return totalSize;
    }

    public String getApplauseRate() {
        return applauseRate;
    }
}
