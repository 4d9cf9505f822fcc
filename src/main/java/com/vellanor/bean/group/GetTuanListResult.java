package com.vellanor.bean.group;

import com.vellanor.bean.base.GetListResult;

/**
 * One page of group-buy deals; total (from GetResult) is the number of deals in the category.
 */
public class GetTuanListResult extends GetListResult<GroupDealInfo> {

    private static final long serialVersionUID = 1L;
}
