/*
 * Actions a user can take on one order: confirm receipt, cancel, pay, open reviews or details, buy
 * again, delete and call support. Methods that change an order take an IOperateSuccess, which
 * callers use to refresh their view when the implementation reports the change done.
 */
package com.vellanor.ui.order.listener;

import com.vellanor.bean.order.Order;

public interface IOrderOperate {

    public void enterReceived(int orderId, IOperateSuccess operateSuccess);

    public void cancelOrder(final Order orderVo, final IOperateSuccess operateSuccess);

    public void cancelOrderOperate(final String orderId, final int delType, String remark, final IOperateSuccess operateSuccess);

    public void toPay(int orderId, final String payUrl, final Order orderVO);

    public void toCommentList(boolean flag, int taskId, int orderState);

    public void reBuy(int orderId, final IOperateSuccess operateSuccess);

    public void deleteOrder(final int orderId, final IOperateSuccess operateSuccess);

    public void deleteOrderOperate(final int orderId, final IOperateSuccess operateSuccess);

    public void callContact();

    public void toOrderStatus(int orderId);
}
