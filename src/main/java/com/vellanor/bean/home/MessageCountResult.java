/*
 * Bundles the current user's region, as a District, with an unread message count so both arrive in
 * one result object.
 */
package com.vellanor.bean.home;

import com.vellanor.bean.address.District;

public class MessageCountResult {
    /**
     * 当前用户区域地址
     */
    private District currentUserRegion;
    /**
     * 未读消息数量
     */
    private int unReadMessageCount;

    public District getCurrentUserRegion() {
        return currentUserRegion;
    }

    public void setCurrentUserRegion(District currentUserRegion) {
        this.currentUserRegion = currentUserRegion;
    }

    /**
     * The count is an int field, so it reads 0 when never set.
     */
    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }


}
