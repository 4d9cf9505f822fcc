/*
 * Shows one order's details: a ListView of the order's deal rows, plus a footer with the price
 * breakdown, payment method, contact and delivery details, and an editable remark. When the view
 * is created, it reads the order id from the arguments, builds the footer and adapter, and puts
 * the remark into read-only mode. Every onResume asks OrderDetailPresenter to load the order, and
 * initData takes the loaded result to fill the footer, update the hosting OrderDetailActivity and
 * replace the rows. The remark button cycles through changeEditMode; leaving edit mode hands the
 * typed text to the presenter's changeRemark.
 */
package com.vellanor.ui.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.order.Order;
import com.vellanor.bean.order.OrderRemarkSimple;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.order.adapter.OrderDetailAdapter;
import com.vellanor.ui.order.presenter.OrderDetailPresenter;
import com.vellanor.util.Util;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(OrderDetailPresenter.class)
public class OrderDetailFragment extends BaseFragment<OrderDetailPresenter> {

    private static final String TAG_ORDER_ID = "order_id";

    private ListView mListView;

    private OrderDetailAdapter mAdapter;

    private String mOrderId;

    /**
     * True while the next button press should open the remark for editing; false while the next
     * press should save it.
     */
    private boolean isEdit = true;
    /**
     * Makes the first changeEditMode call, from onViewCreatedFinished, only set the read-only
     * state without flipping isEdit.
     */
    private boolean isFirst = true;
    /**
     * One holder, created in onViewCreatedFinished, that is refilled with the remark text before
     * each changeRemark call.
     */
    private OrderRemarkSimple orderSimple;

    // foot view
    private TextView mTvPrice;
    private TextView mTvOrderIntegral;
    private TextView mTvEnough;
    private TextView mTvCouponPlatform, mTvCouponDelivery;
    private TextView mTvDelivery;
    private TextView mTvShould;
    private TextView mTvMethod;
    private TextView mTvOrderId;
    private TextView mTvTime;
    private TextView mTvPeople;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private TextView mTvDeliveryTime;
    private TextView mTvServiceTime;
    private TextView mTvDeliveryNotice;
    private EditText mTvRemark;
    private TextView mTextNumTip;
    private Button mChangeRemarkBtn;

    /**
     * The id goes into the fragment arguments, which Android keeps when it recreates the fragment,
     * so later code can read it back from there.
     */
    public static OrderDetailFragment newInstance(String orderId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString(TAG_ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreatedFinished(View saveInstanceView, Bundle saveInstanceState) {
        super.onViewCreatedFinished(saveInstanceView, saveInstanceState);
        // getArguments is used without a null check, so the fragment must be built through
        // newInstance.
        mOrderId = getArguments().getString(TAG_ORDER_ID);
        mListView = (ListView) saveInstanceView.findViewById(R.id.listView);
        // Passing false makes the footer unselectable, so taps on the price and remark area are
        // not treated as list item clicks.
        mListView.addFooterView(getFootView(), null, false);
        mAdapter = new OrderDetailAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        orderSimple = new OrderRemarkSimple();
        // With isFirst still true, this call only sets the remark to read-only with a plain
        // background and a hidden counter.
        changeEditMode();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so status and remark changes made on other screens appear when
        // the user returns.
        requestData();
    }


    public void requestData() {
        getPresenter().loadOrderDetail(mOrderId);
    }

    //获取数据，显示数据
    public void initData(BaseResult<Order> baseResult) {
        Order order = baseResult.getData();
        setFootViewData(order);
        OrderDetailActivity activity = (OrderDetailActivity) getActivity();
        activity.setStatus(order);
        if (order.getOrderDeals() != null && order.getOrderDeals().size() > 0) {
            mAdapter.setOrderInfo(mOrderId, order.getStatus());
            mAdapter.clear();
            mAdapter.addAll(order.getOrderDeals());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int inflater() {
        return R.layout.fragment_order_detail;
    }


    /**
     * Inflates the footer with no parent and caches every footer view in fields; setFootViewData
     * and checkStatus depend on these fields, so this must run first.
     */
    private View getFootView() {
        View saveInstanceView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail_foot, null);
        mTvPrice = (TextView) saveInstanceView.findViewById(R.id.tv_price);
        mTvOrderIntegral = (TextView) saveInstanceView.findViewById(R.id.tv_integr);
        mTvEnough = (TextView) saveInstanceView.findViewById(R.id.tv_enough);
        mTvCouponPlatform = (TextView) saveInstanceView.findViewById(R.id.tv_coupon);
        mTvCouponDelivery = (TextView) saveInstanceView.findViewById(R.id.tv_coupon_delivery);
        mTvDelivery = (TextView) saveInstanceView.findViewById(R.id.tv_delivery);
        mTvShould = (TextView) saveInstanceView.findViewById(R.id.tv_should);
        mTvMethod = (TextView) saveInstanceView.findViewById(R.id.tv_medth);
        mTvOrderId = (TextView) saveInstanceView.findViewById(R.id.tv_order_no);
        mTvTime = (TextView) saveInstanceView.findViewById(R.id.tv_time);
        mTvPeople = (TextView) saveInstanceView.findViewById(R.id.tv_people);
        mTvPhone = (TextView) saveInstanceView.findViewById(R.id.tv_phone);
        mTvAddress = (TextView) saveInstanceView.findViewById(R.id.tv_address);
        mTvDeliveryTime = (TextView) saveInstanceView.findViewById(R.id.tv_arive_time);
        mTvServiceTime = (TextView) saveInstanceView.findViewById(R.id.tv_service_time);
        mTvDeliveryNotice = (TextView) saveInstanceView.findViewById(R.id.tv_arive_notice);
        mTvRemark = (EditText) saveInstanceView.findViewById(R.id.tv_remark);
        mChangeRemarkBtn = (Button) saveInstanceView.findViewById(R.id.change_remark_btn);
        mTextNumTip = (TextView) saveInstanceView.findViewById(R.id.text_num_tip);

        mChangeRemarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeEditMode();
            }
        });

        mTvRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current remark length, e.g. "12" for twelve characters; it also fires
                // when setFootViewData sets the remark programmatically.
                mTextNumTip.setText(mTvRemark.getText().length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return saveInstanceView;
    }

    private void setFootViewData(Order order) {
        mTvPrice.setText(getContext().getString(R.string.unit) + order.getAmount());

        // The pay points are followed by a grey label, rendered through Html.fromHtml.
        Spanned ss = Html.fromHtml(order.getPayPoint() + "<font color='#999999'>(积分)</font>");
        mTvOrderIntegral.setText(ss);

        mTvEnough.setText("-" + getContext().getString(R.string.unit) + order.getPromotionAmount());

        //运费券的优惠额单独存放，便于平台券的抵消计算
        float shippingFree = order.getUse_ShippingFree_Coupon();
        // When a shipping coupon is used (shippingFree > 0), the delivery line shows the coupon
        // amount instead of the express fee. Otherwise the raw express fee is shown.
        mTvCouponDelivery.setText("- " + getContext().getString(R.string.unit) + Util.getTwoPointNum(shippingFree));
        if (shippingFree <= 0) {
            mTvDelivery.setText(getContext().getString(R.string.unit) + order.getExpress_fee());
        } else {
            mTvDelivery.setText(getContext().getString(R.string.unit) + Util.getTwoPointNum(shippingFree));
        }
        // The platform coupon is the total coupon minus the shipping part. For example, use_coupon
        // 15 and shippingFree 5 give 10, formatted by Util.getTwoPointNum.
        float coupon = order.getUse_coupon() - shippingFree;
        mTvCouponPlatform.setText("- " + getContext().getString(R.string.unit) + Util.getTwoPointNum(coupon));

        mTvShould.setText(getContext().getString(R.string.unit) + order.getPay_amount());


        String payStr;
        // With no address, the label is empty. For status 6, 7 or 8, only buy_way > 0 versus 0 or
        // less is distinguished. Otherwise buy_way values 1, 0, 3 and 4 each get their own label,
        // and any other value, such as 2 or a negative one, falls to the final else label.
        if (order.getAddress() == null) {
            payStr = "";
        } else if (order.getStatus() == 6 || order.getStatus() == 7 || order.getStatus() == 8) {
            if (order.getAddress().getBuy_way() > 0) {
                payStr = "在线支付";
            } else {
                payStr = "货到付款";
            }
        } else {
            if (order.getAddress().getBuy_way() == 1) {
                payStr = "支付宝支付";
            } else if (order.getAddress().getBuy_way() == 0) {
                payStr = "货到付款";
            } else if (order.getAddress().getBuy_way() == 3) {
                payStr = "余额支付";
            } else if (order.getAddress().getBuy_way() == 4) {
                payStr = "一网通支付";
            } else {
                payStr = "微信支付";
            }
        }
        mTvMethod.setText(payStr);

        mTvOrderId.setText(order.getId() + "");
        mTvTime.setText(order.getTime());
        // A null or empty time leaves the text after the prefix blank instead of showing "null".
        mTvDeliveryTime.setText("配送时间:  " + (TextUtils.isEmpty(order.getPsTime()) ? "" : order.getPsTime()));
        mTvServiceTime.setText("送达日期:  " + (TextUtils.isEmpty(order.getDeliverTime()) ? "" : order.getDeliverTime()));
        mTvDeliveryNotice.setText("送达提醒:  " + order.getServiceReminderFlag());
        // Setting the remark here also triggers the TextWatcher, so the character counter stays in
        // step.
        mTvRemark.setText(order.getRemark());
        // Without an address, the contact fields keep whatever they showed before.
        if (order.getAddress() != null) {
            mTvPeople.setText(order.getAddress().getGenderContact());
            mTvPhone.setText(order.getAddress().getPhone());
            mTvAddress.setText(order.getAddress().getAddress());
        }
        mChangeRemarkBtn.setVisibility(order.isCanModifyRemark() ? View.VISIBLE : View.GONE);
    }

    // 点击修改 修改中 点击保存
    private void changeEditMode() {
        // Acts as a small state machine. The first call sets read-only mode. After that, calls
        // alternate: edit mode (isEdit true → false), then save and read-only (false → true), and
        // so on.
        if (isFirst) {
            isFirst = false;
            checkStatus("点击修改", false, View.GONE, null); // 不可编辑状态
        } else if (isEdit) {
            checkStatus("点击保存", true, View.VISIBLE, getResources().getDrawable(R.drawable.round_remark_gray)); //编辑时 并显示出输入字数提示数字
            isEdit = false;
            //解决 edittText 重新获得焦点  系统会自动定位到头的问题
            mTvRemark.setSelection(mTvRemark.getText().length());
        } else {
            // The UI returns to read-only before the request is sent, and nothing here waits for
            // or checks the result of changeRemark.
            checkStatus("点击修改", false, View.GONE, null);  // 不可编辑状态
            isEdit = true;
            //获取 新的 简单的 string 交给接口
            orderSimple.setCommonStr(mTvRemark.getText().toString());
            getPresenter().changeRemark(mOrderId, orderSimple);
        }
    }

    /**
     * Applies one mode to the button text, the remark's focus and cursor, the counter's visibility
     * and the background. A null drawable removes the background, and focus is only requested when
     * editing is allowed.
     */
    private void checkStatus(String btnTitle, boolean editStatus, int textNumStatus, Drawable drawable) {
        mChangeRemarkBtn.setText(btnTitle);
        mTvRemark.setFocusable(editStatus);
        mTvRemark.setCursorVisible(editStatus);
        mTvRemark.setFocusableInTouchMode(editStatus);
        if (editStatus) {
            mTvRemark.requestFocus();
        }
        mTextNumTip.setVisibility(textNumStatus);
        mTvRemark.setBackgroundDrawable(drawable);
    }


}
