/*
 * Paged list of T that also carries cindex, which the recommend and pre-sale calls send back as a
 * query parameter.
 */
package com.vellanor.bean.zzz;

import com.vellanor.bean.base.GetResult;

import java.util.List;

/**
 * 分页推荐专用bean
 *
 */
public class GetListRecommendDealResult<T> extends GetResult<List<T>> {
	
    private int cindex;

    public int getCindex() {
        return cindex;
    }

    public void setCindex(int cindex) {
        this.cindex = cindex;
    }

}
