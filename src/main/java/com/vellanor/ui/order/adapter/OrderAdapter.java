/*
 * Renders each order in a list with its id, time, status text, amount, a horizontal strip of up to
 * five deal images, a status message and two action buttons. The button labels and actions depend
 * on the order status and, for the remaining statuses, on the delivery type. bindData first hides
 * both buttons and the message, then prepareOrderStatus and the three delivery helpers turn back
 * on only what applies, and setCancelStatus sets the message. Because holders are recycled, that
 * reset keeps a previous order's buttons from showing. Actions go through one IOrderOperate, and
 * successful cancels call flushData, which a concrete subclass must supply.
 */
package com.vellanor.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.order.Order;
import com.vellanor.bean.order.OrderDeal;
import com.vellanor.ui.order.OrderDetailActivity;
import com.vellanor.ui.order.listener.IOperateSuccess;
import com.vellanor.ui.order.listener.IOrderOperate;
import com.vellanor.ui.order.listener.OrderOperateImpl;
import com.vellanor.util.DateUtil;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的Adapter
 */
public abstract class OrderAdapter extends BaseRecyclerViewAdapter<Order> {
    private Context context;
    /**
     * One OrderOperateImpl per adapter, shared by every row's button listeners.
     */
    private IOrderOperate mOrderOperate;

    public OrderAdapter(Context context) {
        super(context);
        this.context = context;
        mOrderOperate = new OrderOperateImpl(context);
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int index, final Order order) {

        holder.setText(R.id.orderId, "订单号：" + order.getId());
        holder.setText(R.id.submitTime, "" + order.getTime());
        // Order.getOrderStatus turns the numeric status into its display text.
        holder.setText(R.id.orderStatus, Order.getOrderStatus(order.getStatus()));
        // The amount is appended after the R.string.unit prefix as-is, with no number formatting.
        holder.setText(R.id.price, context.getString(R.string.unit) + order.getPay_amount());

        // The helpers below only make views VISIBLE for the cases they handle, so a status they
        // skip (for example pigDelivery's default) leaves both buttons GONE instead of showing a
        // recycled row's old ones.
        holder.getView(R.id.leftBtn).setVisibility(View.GONE);
        holder.getView(R.id.rightBtn).setVisibility(View.GONE);
        holder.getView(R.id.tv_order_msg).setVisibility(View.GONE);

        // prepareOrderStatus sets the buttons; setCancelStatus then shows or hides tv_order_msg
        // itself.
        prepareOrderStatus(order, holder);
        //设置是否大于1小时未支付
        setCancelStatus(order, holder);
        // OrderDeals
        List<OrderDeal> orderDeals = order.getOrderDeals();
        BaseRecyclerView mDealRecyclerView = (BaseRecyclerView) holder.getView(R.id.dealRecyclerView);

        // Taps on the image strip, the arrow image, a deal image or the row all open the same
        // order's detail, using the order captured as final.
        mDealRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.startOrderDetailActivity(context, order.getId());
            }
        });

        holder.setClickListener(R.id.dealRecyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.startOrderDetailActivity(context, order.getId());
            }
        });

        holder.getView(R.id.iv_right_img).setVisibility(View.VISIBLE);
        if (orderDeals != null) {
            // A null or empty list falls through to bind an empty adapter, so the strip cannot
            // keep deals from the previously bound order.
            if (orderDeals != null && orderDeals.size() > 0) {
                List<OrderDeal> demo = orderDeals;
                // 最多显示5张商品图片
                if (orderDeals.size() > 5) {
                    // subList is a view of the first five deals; for example, eight deals bind
                    // only indices 0 to 4.
                    demo = orderDeals.subList(0, 5);
                    holder.getView(R.id.iv_right_img).setVisibility(View.VISIBLE);
                }

                holder.setClickListener(R.id.iv_right_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDetailActivity.startOrderDetailActivity(context, order.getId());
                    }
                });

                initDealListView(mDealRecyclerView, demo, order);
                // Returning here skips the empty-list binding below, which runs only when there
                // are no deals.
                return;
            }
        }
        initDealListView(mDealRecyclerView, new ArrayList<OrderDeal>(), order);
    }

    private void initDealListView(BaseRecyclerView mDealRecyclerView, List<OrderDeal> orderDeals, final Order order) {

        // A new inner adapter is built on every bind; its rows only load each deal's image, and
        // any tap opens the parent order's detail.
        BaseRecyclerViewAdapter<OrderDeal> mOrderDealAdapter = new BaseRecyclerViewAdapter<OrderDeal>(context) {
            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int index, OrderDeal d) {

                holder.setImageView(R.id.iv_deal_img, d.getImg());

            }

            @Override
            public void onItemClickListener(View view, int position, OrderDeal model) {
                OrderDetailActivity.startOrderDetailActivity(context, order.getId());
            }

            @Override
            public int inflaterItemLayout(int index) {
                return R.layout.item_order_deals;
            }
        };
        mOrderDealAdapter.setDatas(orderDeals);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation lays the deal images out as one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDealRecyclerView.setLayoutManager(linearLayoutManager);
        mDealRecyclerView.setAdapter(mOrderDealAdapter, false);
    }

    /**
     * Whole-row taps lead to the same detail screen as the image strip.
     */
    @Override
    public void onItemClickListener(View view, int position, Order order) {
        OrderDetailActivity.startOrderDetailActivity(context, order.getId());
    }

    /**
     * 设置取消状态
     */
    private void setCancelStatus(Order order, BaseRecyclerViewHolder holder) {

        // Made visible first for status 7; status 6 decides from cancelType, and any other status
        // hides it again.
        TextView textView = holder.getTextView(R.id.tv_order_msg);
        textView.setVisibility(View.VISIBLE);

        switch (order.getStatus()) {
            case 6:
                // For status 6 the timeout text shows only when cancelType is 0.
                textView.setVisibility(order.getCancelType() == 0 ? View.VISIBLE : View.GONE);
                textView.setText("超时未支付，自动取消订单");
                break;
            case 7:
                // The deadline is orderTime plus 1*60*60*1000 = 3,600,000 ms, reformatted as
                // HH:mm; for example, a clock time of 13:30:00 gives 14:30.
                String s = "请在" + DateUtil.formatDate2Str("yyyy-MM-dd HH:mm:ss", "HH:mm",
                        DateUtil.longToString(DateUtil.stringToLong(order.getOrderTime()) + 1 * 60 * 60 * 1000)) + "前完成支付";
                // The span runs from 2, after the two-character prefix, to s.length() - 5, before
                // the five-character suffix, so only the time turns orange. For "请在14:30前完成支付" (12
                // characters) that is characters 2 to 7.
                SpannableString ss = new SpannableString(s);
                //设置指定位置的文本前景色
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)),
                        2, s.length() + 2 - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
                break;
            default:
                textView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int inflaterItemLayout(int index) {
        return R.layout.item_order;
    }

    /**
     * Each branch turns on only the buttons it uses, relying on bindData having hidden both.
     */
    private void prepareOrderStatus(final Order order, BaseRecyclerViewHolder holder) {

        // 待支付 订单
        Button leftBtn = holder.getButton(R.id.leftBtn);
        Button rightBtn = holder.getButton(R.id.rightBtn);


        // Statuses 7, 3, 8, 6 and 11 choose buttons directly; every other status is handled by
        // delivery type.
        if (order.getStatus() == 7) {

            leftBtn.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);

            leftBtn.setText("取消订单");

            // Each listener captures this row's final order, and rebinding the holder replaces the
            // listener, so a click acts on the order currently shown.
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A successful cancel reloads the list through flushData so the row picks up
                    // its new status.
                    mOrderOperate.cancelOrder(order, new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            flushData();
                        }
                    });
                }
            });

            rightBtn.setText("去支付");
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mOrderOperate.toPay(order.getId(), order.getPay_amount(), order);
                    // After starting payment, flushData is called when DateUtil.canToPay returns
                    // false for the order's end-pay time point with 0 as its second argument.
                    if (!DateUtil.canToPay(order.getEndPayTimePoint(), 0)) {
                        flushData();
                    }
                }
            });
        }

        // 待评价
        else if (order.getStatus() == 3) {
            rightBtn.setVisibility(View.VISIBLE);

            // commentStatus 1 labels the button to view comments, and any other value offers to
            // post them; both call toCommentList with false.
            rightBtn.setText(order.getCommentStatus() == 1 ? "查看评价" : "评价晒图");
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.toCommentList(false, order.getId(), order.getDeliverType());
                }
            });

            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText("再次购买");
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // reBuy's success only shows a centred toast and does not call flushData.
                    mOrderOperate.reBuy(order.getId(), new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            Toast.toastCenter("加入购物车成功");
                        }
                    });
                }
            });

        }
        // 待拼团
        else if (order.getStatus() == 8) {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("取消订单");
            rightBtn.setEnabled(true);


            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.cancelOrder(order, new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            flushData();
                        }
                    });
                }
            });

        }
        else if (order.getStatus() == 6) {
            rightBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText("再次购买");
            leftBtn.setEnabled(true);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderOperate.reBuy(order.getId(), new IOperateSuccess() {
                        @Override
                        public void operateSuccess() {
                            Toast.toastCenter("加入购物车成功");
                        }
                    });
                }
            });
        } else if (order.getStatus() == 11) {
            // Status 11 shows no buttons; both were already GONE from bindData.
            rightBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);

        }
        else {
            // Unknown deliverType values are handled like dealer delivery (2).
            switch (order.getDeliverType()) {
                case 1: // 自提
                    userDelivery(order, holder);
                    break;
                case 2:// 商家配送
                    dealerDelivery(order, holder);
                    break;
                case 0: // 养猪场配送
                    pigDelivery(order, holder);
                    break;
                default:
                    dealerDelivery(order, holder);
                    break;
            }

        }
    }

    private void pigDelivery(final Order order, BaseRecyclerViewHolder holder) {
        Button leftBtn = holder.getButton(R.id.leftBtn);
        Button rightBtn = holder.getButton(R.id.rightBtn);
        // Statuses 1 and 4 put cancel on the left and delivery status on the right, status 2
        // offers only delivery status, and any other status keeps both buttons hidden.
        switch (order.getStatus()) {
            case 1:
            case 4:

                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("配送状态");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderOperate.toOrderStatus(order.getId());
                    }
                });
                leftBtn.setText("取消订单");
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderOperate.cancelOrder(order, new IOperateSuccess() {
                            @Override
                            public void operateSuccess() {
                                flushData();
                            }
                        });
                    }
                });

                break;
            case 2:
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("配送状态");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderOperate.toOrderStatus(order.getId());

                    }
                });

                break;

            default:
                //配送结束 不显示左右button
                break;
        }
    }

    private void dealerDelivery(final Order order, BaseRecyclerViewHolder holder) {
        Button leftBtn = holder.getButton(R.id.leftBtn);
        Button rightBtn = holder.getButton(R.id.rightBtn);
        // Delivery status stays on the left: status 2 pairs it with confirm receipt, and statuses
        // 1 and 4 pair it with cancel.
        switch (order.getStatus()) {
            case 2:

                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("配送状态");
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderOperate.toOrderStatus(order.getId());

                    }
                });
                rightBtn.setText("确认收货");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A confirmed receipt opens the detail screen rather than reloading the
                        // list.
                        mOrderOperate.enterReceived(order.getId(), new IOperateSuccess() {
                            @Override
                            public void operateSuccess() {
                                OrderDetailActivity.startOrderDetailActivity(context, order.getId());
                            }
                        });
                    }
                });
                break;
            case 1:
            case 4:

                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("配送状态");
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderOperate.toOrderStatus(order.getId());
                    }
                });
                rightBtn.setText("取消订单");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderOperate.cancelOrder(order, new IOperateSuccess() {
                            @Override
                            public void operateSuccess() {
                                flushData();
                            }
                        });
                    }
                });

                break;

            default:
                //配送结束 不显示左右button
                break;
        }
    }

    private void userDelivery(final Order order, BaseRecyclerViewHolder holder) {
        Button leftBtn = holder.getButton(R.id.leftBtn);
        Button rightBtn = holder.getButton(R.id.rightBtn);
        // The left button and delivery status never appear here: status 2 offers only confirm
        // receipt, and statuses 1 and 4 offer only cancel.
        switch (order.getStatus()) {
            case 2:

                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("确认收货");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderOperate.enterReceived(order.getId(), new IOperateSuccess() {
                            @Override
                            public void operateSuccess() {
                                OrderDetailActivity.startOrderDetailActivity(context, order.getId());

                            }
                        });
                    }
                });

                break;

            case 1:
            case 4:

                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("取消订单");
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderOperate.cancelOrder(order, new IOperateSuccess() {
                            @Override
                            public void operateSuccess() {
                                flushData();
                            }
                        });
                    }
                });

                break;

            default:
                //配送结束
                break;
        }
    }
    /**
     * Called after successful cancels and after a pay attempt whose time check fails; the subclass
     * must reload the data this adapter shows.
     */
    public abstract void flushData();

}
