/*
 * Callbacks through which a presenter hands the refund screen a chosen cause, an uploaded image
 * path and the submission result.
 */
package com.vellanor.ui.refund;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.refund.RequestRefundInfo;

public interface IRefundView {
    /**
     * 显示退款原因
     */
    void showCauseView(String cause);
    /**
     * 显示图片
     */
    void showImageView(String imgPath);

    /**
     * 退款成功后,返回申请编号
     */
    void refundSuccessView(BaseResult<RequestRefundInfo> info);
}
