package com.vellanor.bean.freeuse;

import com.vellanor.bean.base.SupperResult;

/**
 * Like count of a trial deal and whether the user liked it (status 1).
 */
public class DealLikeInfo extends SupperResult {

    private static final long serialVersionUID = 1L;

    private int likecount;
    private int status;

    public int getLikecount() {
        return likecount;
    }

    public int getStatus() {
        return status;
    }
}
