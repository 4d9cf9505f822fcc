/*
 * Turns taps on an order into confirmation dialogs, server requests and screen changes. Receipt,
 * cancel and delete first ask the user. The request step then shows a loading dialog (the first
 * cancel request aside), calls the shared ReqOperater instance, and closes the dialog in both
 * onNext and onError; when the reply counts as accepted it runs the caller's IOperateSuccess.
 * Cancelling can take two rounds: requestCancelOrder may get back status code 2, which leads
 * through a second dialog to cancelOrderOperate. Accepted cancels also post an OrderCancelEvent on
 * the default EventBus, while paying, reviews and details open other activities.
 */
package com.vellanor.ui.order.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.order.Order;
import com.vellanor.bean.order.PayOrderInfo;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.pay.PayUtil;
import com.vellanor.thirdframework.eventbus.OrderCancelEvent;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.order.OrderDealCommentListActivity;
import com.vellanor.ui.order.OrderDetailActivity;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.CustomDialog;

import org.greenrobot.eventbus.EventBus;

public class OrderOperateImpl implements IOrderOperate {

    /**
     * Used both to build dialogs and to start activities, so it must be a Context that can show
     * windows, such as an Activity.
     */
    private Context mContext;

    public OrderOperateImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Asks the user to confirm receipt; only the confirm button starts the request, and the cancel
     * text closes the dialog without any call. The confirm dialog is dismissed right after the
     * request starts, while the loading dialog stays up until the reply.
     */
    @Override
    public void enterReceived(final int orderId, final IOperateSuccess operateSuccess) {
        new CustomDialog.Builder(mContext)
            .setCancelable(true)
            .setMessage("亲，是否确认收到商品?")
            .setPositionText("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    enterReceivedOperate(orderId, operateSuccess);
                    di.dismiss();
                }
            })
            .setCancelText("取消").show();
    }

    /**
     * Sends the order id as a string (42 becomes "42") with an empty second argument. A null
     * result only closes the loading dialog; a failed result toasts its message, and the "" prefix
     * turns a null message into the text "null".
     */
    private void enterReceivedOperate(final int orderId, final IOperateSuccess operateSuccess) {
        final Dialog dialog = DialogUtil.loadingDailog(mContext, "确认中...");
        dialog.show();
        ReqOperater.instance().enterReceived(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult result) {
                super.onNext(result);
                // The same guard appears in every onNext and onError here, so the spinner closes
                // on either path and is dismissed only while still on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result != null) {
                    if (result.isSuccess()) {
                        operateSuccess.operateSuccess();
                    } else {
                        Toast.toastShort("" + result.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, orderId + "", "");
    }

    /**
     * Dismisses the confirmation first, then sends the first cancel request with type 1, an empty
     * remark and the order's id as a string.
     */
    @Override
    public void cancelOrder(final Order order, final IOperateSuccess operateSuccess) {
        new AlertDialog.Builder(mContext)
            .setTitle("取消订单")
            .setMessage("你确定要取消订单吗?")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    di.dismiss();
                    requestCancelOrder(order.getId() + "", 1, "", operateSuccess);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
            }
        }).create().show();
    }

    /**
     * First cancel attempt, sent without a loading dialog. Success runs the callback and posts
     * OrderCancelEvent. Status code 1 toasts the result. Status code 2 opens a second confirmation
     * with the server's message. Any other failing code shows nothing. For example, order 42
     * answered with code 2 leads to showCancelDialog("42", msg, "firstOrder", ...).
     */
    private void requestCancelOrder(final String orderId, final int type, String remark, final IOperateSuccess operateSuccess) {
        ReqOperater.instance().cancelOrder(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult result) {
                super.onNext(result);
                if (result.isSuccess()) {
                    operateSuccess.operateSuccess();
                    // Posted after the caller's callback so other listeners learn the order was
                    // cancelled.
                    EventBus.getDefault().post(new OrderCancelEvent());
                } else if (result.getStatusCode() == 1) {
                    Toast.toastResult(result);
                } else if (result.getStatusCode() == 2) {
                    showCancelDialog(orderId, result.getMsg(), "firstOrder", operateSuccess);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, orderId, type, remark);
    }

    /**
     * Second confirmation after a status-code-2 reply. Confirming repeats the cancel through
     * cancelOrderOperate with type 1 and the literal "firstOrder" as the remark, this time behind
     * a loading dialog.
     */
    private void showCancelDialog(final String orderId, String message, final String firstOrder, final IOperateSuccess operateSuccess) {
        new AlertDialog.Builder(mContext)
            .setTitle("取消订单")
            .setMessage(message)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    cancelOrderOperate(orderId, 1, firstOrder, operateSuccess);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
            }
        }).create().show();
    }

    /**
     * Cancel request behind a loading dialog, also callable through the interface with any type
     * and remark. With delType 0, the callback and OrderCancelEvent run whatever the result says.
     * Any other type needs isSuccess, or the server message is toasted. So ("42", 0, r, cb)
     * reports success once any reply arrives, while type 1 with a failing reply only shows the
     * message.
     */
    @Override
    public void cancelOrderOperate(final String orderId, final int delType, String remark, final IOperateSuccess operateSuccess) {
        final Dialog dialog = DialogUtil.loadingDailog(mContext, "正在取消...");
        dialog.show();
        ReqOperater.instance().cancelOrder(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult result) {
                super.onNext(result);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (delType == 0) {
                    operateSuccess.operateSuccess();
                    EventBus.getDefault().post(new OrderCancelEvent());
                } else if (result.isSuccess()) {
                    operateSuccess.operateSuccess();
                    EventBus.getDefault().post(new OrderCancelEvent());
                } else {
                    Toast.toastShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, orderId + "", delType, remark);
    }


    /**
     * Fetches pay info for the order, then either opens the payment screen or offers to buy again.
     */
    @Override
    public void toPay(int orderId, String payUrl, final Order orderVO) {
        ReqOperater.instance().getPayOrderInfo(new ReqDataCallBack<BaseResult<PayOrderInfo>>() {

            @Override
            public void onNext(BaseResult<PayOrderInfo> baseResult) {
                super.onNext(baseResult);
                // Both a success flag and non-null data are needed; otherwise Toast.toastResult
                // reports the result.
                if (baseResult.isSuccess() && baseResult.getData() != null) {

                    PayOrderInfo payOrderInfo = baseResult.getData();
                    // True starts the payment activity with the server's order id, amount and end
                    // time plus the fixed argument "1"; false asks whether to order again.
                    if (payOrderInfo.allowPayStatus) {
                        PayUtil.startOrderPayActivity(mContext,
                            payOrderInfo.orderId + "",
                            payOrderInfo.payAmount,
                            payOrderInfo.endPayTime, "1");
                    } else {
                        showReStartOrderDialog(mContext, Integer.valueOf(payOrderInfo.orderId));
                    }
                } else {
                    Toast.toastResult(baseResult);
                }
            }
        }, orderId + "");
    }

    /**
     * Confirming runs reBuy, and once that reports success it opens the main tab screen on the
     * btn_tab4 tab. The context comes in as a parameter; toPay passes mContext.
     */
    private void showReStartOrderDialog(final Context context, final int orderId) {
        new AlertDialog.Builder(context)
            .setMessage("当前订单含支付超时商品，是否重新下单？")
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    reBuy(orderId, new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            TabMainActivity.startAction(context, R.id.btn_tab4);
                        }
                    });
                }
            }).create().show();
    }

    /**
     * 跳转到评论列表界面
     */
    @Override
    public void toCommentList(boolean flag, int orderId, int orderState) {
        // Only orderId and orderState are passed on to the comment list screen.
        OrderDealCommentListActivity.startAction(mContext, orderId, orderState);
    }

    @Override
    public void toOrderStatus(int orderId) {
        OrderDetailActivity.startOrderDetailActivity(mContext, orderId);
    }

    /**
     * Buy-again request behind a loading dialog, with no confirmation of its own. Status codes 2
     * and 3 count as success alongside isSuccess, so a code-3 reply with isSuccess false still
     * runs the callback. Other failures toast the message, and a null result only closes the
     * dialog.
     */
    @Override
    public void reBuy(int orderId, final IOperateSuccess operateSuccess) {
        final Dialog dialog = DialogUtil.loadingDailog(mContext, "正在添加...");
        dialog.show();
        ReqOperater.instance().reBuy(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult result) {
                super.onNext(result);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result != null) {
                    if (result.isSuccess() || result.getStatusCode() == 2 || result.getStatusCode() == 3) {
                        operateSuccess.operateSuccess();
                    } else {
                        Toast.toastShort("" + result.getMsg());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, orderId + "");
    }

    /**
     * Confirming hands off to deleteOrderOperate, which shows its own loading dialog.
     */
    @Override
    public void deleteOrder(final int orderId, final IOperateSuccess operateSuccess) {
        new AlertDialog.Builder(mContext)
            .setTitle("删除订单")
            .setMessage("你确定要删除订单吗？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    deleteOrderOperate(orderId, operateSuccess);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
            }
        }).create().show();
    }


    /**
     * Sends the id as a string with an empty second argument. Success shows a fixed success toast
     * before running the callback; failure toasts the server message.
     */
    @Override
    public void deleteOrderOperate(int orderId, final IOperateSuccess operateSuccess) {
        final Dialog dialog = DialogUtil.loadingDailog(mContext, "正在删除...");
        dialog.show();
        ReqOperater.instance().deleteOrder(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult result) {
                super.onNext(result);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (result != null) {
                    if (result.isSuccess()) {
                        Toast.toastShort("订单删除成功!");
                        operateSuccess.operateSuccess();
                    } else {
                        Toast.toastShort("" + result.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, orderId + "", "");
    }

    /**
     * Passes the support number from the service_phone_number string resource to Util.callTel.
     */
    @Override
    public void callContact() {
        Util.callTel(mContext, mContext.getResources().getString(R.string.service_phone_number));
    }


}
