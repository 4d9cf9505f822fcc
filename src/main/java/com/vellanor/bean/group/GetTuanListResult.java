package com.vellanor.bean.group;

import com.vellanor.bean.base.GetResult;
import java.util.List;

/**
 * One page of group-buy deals; total is the number of deals in the category.
 */
public class GetTuanListResult extends GetResult<List<GroupDealInfo>> {

    private static final long serialVersionUID = 1L;

    private int total;

    public int getTotal() {
        return total;
    }
}
