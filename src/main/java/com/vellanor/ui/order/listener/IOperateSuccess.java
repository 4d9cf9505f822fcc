/*
 * Callback run when an order action has completed successfully.
 */
package com.vellanor.ui.order.listener;

public interface IOperateSuccess {
    public void operateSuccess();
}
