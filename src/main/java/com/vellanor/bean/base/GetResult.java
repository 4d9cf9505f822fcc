package com.vellanor.bean.base;

/**
 * Paged envelope: {"statusCode","msg","data","hasNext","totalpage","currPage","totalSize",
 * "applauseRate"}. applauseRate is only sent with deal comment pages.
 */
public class GetResult<T> extends SupperResult {

    private static final long serialVersionUID = 1L;

    private T data;
    private boolean hasNext;
    private int totalpage;
    private int currPage;
    private int totalSize;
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

    public int getTotalpage() {
        return totalpage;
    }

    public int getCurrPage() {
        return currPage;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public String getApplauseRate() {
        return applauseRate;
    }
}
