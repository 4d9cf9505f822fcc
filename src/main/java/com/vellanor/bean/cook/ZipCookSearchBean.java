/*
 * Holds hot search keys and history search keys side by side in one object. Each setter stores its
 * list by reference with no copy or null check, and each list stays null until its setter runs.
 */
package com.vellanor.bean.cook;

import com.vellanor.bean.search.HistorySearchBean;
import com.vellanor.bean.search.HotSearchBean;

import java.util.List;

public class ZipCookSearchBean {
    private List<HotSearchBean> hotSearchKeys;
    private List<HistorySearchBean> historySearchKeys;

    public List<HotSearchBean> getHotSearchKeys() {
        return hotSearchKeys;
    }

    public void setHotSearchKeys(List<HotSearchBean> hotSearchKeys) {
        this.hotSearchKeys = hotSearchKeys;
    }

    public List<HistorySearchBean> getHistorySearchKeys() {
        return historySearchKeys;
    }

    public void setHistorySearchKeys(List<HistorySearchBean> historySearchKeys) {
        this.historySearchKeys = historySearchKeys;
    }
}
