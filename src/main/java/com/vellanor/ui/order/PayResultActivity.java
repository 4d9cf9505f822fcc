/*
 * Shows the outcome of a payment for one order and offers the next step. startActivity passes the
 * order id and a status string as extras. onCreate binds the views and prepares the recommendation
 * grid, then initData either asks the presenter for the order result (status "0") or draws the
 * failure state at once. handlerOrder turns a server status code into payState and redraws the
 * header, and payResultClick reads that same payState to choose between paying again and going
 * home.
 */
package com.vellanor.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.order.PayOrderInfo;
import com.vellanor.bean.zzz.GetListRecommendDealResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.pay.PayUtil;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.home.adapter.RecommendDealAdapter;
import com.vellanor.ui.order.presenter.PayResultPresenter;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import nucleus5.factory.RequiresPresenter;

/**
 * 支付结果Activity
 */
@RequiresPresenter(PayResultPresenter.class)
public class PayResultActivity extends BaseActivity<PayResultPresenter> {
    public final String TAG = getClass().getSimpleName();

    @Bind(R.id.recyclerView) BaseRecyclerView mRecyclerView;
    @Bind(R.id.rl_top_cont) RelativeLayout mRlTopCont;
    @Bind(R.id.iv_state_icon) ImageView mIvPayStateIcon;
    @Bind(R.id.tv_pay_result) TextView mTvPayResultDesc;
    @Bind(R.id.tv_left) TextView mStateLeft;
    @Bind(R.id.tv_tag) TextView mTvTag;
    @Bind(R.id.ll_like_cont)RelativeLayout  mLlLikeCont;

    /**
     * Values of payState; when payState matches none of them, showOrderStatus and payResultClick
     * leave the header and tv_left untouched.
     */
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;
    public static final int PAY_ORDER = 2;
    public static final String ORDER_ID = "orderSuccId";
    public static final String PAY_STATE = "pay_state";
    public static final String ORDER_TYPE = "order_type";

    private String orderId = "0";
    /**
     * Starts as PAY_FAIL, so when the status extra is not "0", showOrderStatus(null) draws the
     * failure header with the default fail text and tv_left offers to pay again.
     */
    private int payState = PAY_FAIL;
    private String payStatus = "1";
    private RecommendDealAdapter mAdapter;

    public static void startActivity(Context context, String orderId, String payStatus) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(PAY_STATE, payStatus);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);
        setToolbarTitle("支付结果");

        Intent intent = getIntent();
        orderId = intent.getStringExtra(ORDER_ID);
        payStatus = intent.getStringExtra(PAY_STATE);
        // initView must come first because it creates mAdapter, which handleRecommendListData
        // needs, and initData may render the header immediately.
        initView();
        initData();

    }

    private void initData() {
        if (payStatus.equals("0")) {
            showLoadingView();
            // Only the "0" status triggers a server lookup; every other status string skips it and
            // shows the failure state.
            getPresenter().requestOrderData(orderId + "");
        } else {
            showOrderStatus(null);
        }
    }

    public void handlerOrder(SupperResult result) {

        // Code 0 means success and any other code means failure. For example, code 0 with an empty
        // msg sets PAY_SUCCESS and shows R.string.pay_success, while a non-empty msg replaces that
        // text.
        int resultCode = result.getStatusCode();
        String orderMsg = result.getMsg();

        Logger.d(TAG, " order.getStatus:----------" + resultCode);
        if (resultCode == 0) {
            payState = PAY_SUCCESS;
        } else {
            payState = PAY_FAIL;
        }

        //handler order
        showOrderStatus(orderMsg);
    }


    /**
     * 初始化View
     */
    private void initView() {

        // INVISIBLE keeps the recommendation section's space while it waits for a non-empty list.
        mLlLikeCont.setVisibility(View.INVISIBLE);
        // 不获取焦点
        mRecyclerView.setFocusable(false);
        // The adapter is attached to the three-column grid only once recommendation data arrives.
        mAdapter = new RecommendDealAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * 显示 支付状态
     */
    private void showOrderStatus(String message) {

        Logger.d(TAG, "--payState:" + payState + "--orderId:" + orderId);
        // Each case sets the colour, icon, text and tv_left label together, so the label matches
        // what payResultClick does for the same payState.
        switch (payState) {
            case PAY_SUCCESS:
                mRlTopCont.setBackgroundColor(getResources().getColor(R.color.green_paysuccess));
                mIvPayStateIcon.setImageResource(R.mipmap.ic_good);
                if (message != null && message.length() > 0) {
                    mTvPayResultDesc.setText(message);
                } else {
                    mTvPayResultDesc.setText(getString(R.string.pay_success));
                }
                mStateLeft.setText("回到首页");
                break;
            case PAY_FAIL:
                mRlTopCont.setBackgroundColor(getResources().getColor(R.color.topic));
                mIvPayStateIcon.setImageResource(R.mipmap.ic_fork);
                if (message != null && message.length() > 0) {
                    mTvPayResultDesc.setText(message);
                } else {
                    mTvPayResultDesc.setText(getString(R.string.pay_fail));
                }
                mStateLeft.setText("重新支付");
                break;
            // PAY_ORDER ignores message and uses R.string.order_generated.
            case PAY_ORDER:
                mRlTopCont.setBackgroundColor(getResources().getColor(R.color.green_paysuccess));
                mIvPayStateIcon.setImageResource(R.mipmap.ic_good);
                mTvPayResultDesc.setText(getString(R.string.order_generated));
                mStateLeft.setText("回到首页");
                break;
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.tv_left,
            R.id.tv_order_detail})
    public void payResultClick(View view) {
        // The view id picks the action, and for tv_left the payState picks between rePay and going
        // home; finish() then drops this screen from the back stack.
        switch (view.getId()) {
            case R.id.tv_left:
                switch (payState) {
                    case PAY_FAIL:
                        rePay(orderId);
                        break;
                    case PAY_SUCCESS:
                    case PAY_ORDER:
                        TabMainActivity.startHomeTab(this);
                        finish();
                        break;
                }
                break;
            case R.id.tv_order_detail:
                // orderId is parsed as an int here, so it must hold a decimal integer string.
                OrderDetailActivity.startOrderDetailActivity(this, Integer.parseInt(orderId));
                finish();
                break;
        }
    }

    /**
     * 重新支付
     */
    private void rePay(String orderId) {

        // Fetches fresh pay info for orderId. Only a successful result carrying data opens the pay
        // screen, with the amount and end time taken from that reply; otherwise Toast.toastResult
        // reports the result.
        ReqOperater.instance().getPayOrderInfo(new ReqDataCallBack<BaseResult<PayOrderInfo>>() {
            @Override
            public void onNext(BaseResult<PayOrderInfo> payOrderInfoBaseResult) {
                super.onNext(payOrderInfoBaseResult);
                if (payOrderInfoBaseResult.isSuccess() &&
                        payOrderInfoBaseResult.getData() != null
                        ) {

                    PayOrderInfo orderInfo = payOrderInfoBaseResult.getData();

                    PayUtil.startOrderPayActivity(PayResultActivity.this,
                            orderInfo.orderId + "",
                            orderInfo.payAmount,
                            orderInfo.endPayTime,
                            "1");
                } else {
                    Toast.toastResult(payOrderInfoBaseResult);
                }
            }
        }, orderId + "");
    }

    /**
     * 推荐的商品数据
     */
    public void handleRecommendListData(GetListRecommendDealResult<Deal> result) {
        // A null or empty list hides the section and takes the grid out of layout with GONE;
        // otherwise the adapter is attached and refreshed on each call.
        if (result.getData() != null && result.getData().size() > 0) {
            mLlLikeCont.setVisibility(View.VISIBLE);
            mAdapter.setDatas(result.getData());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            mLlLikeCont.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fields set by the ButterKnife binder so they no longer reference the
        // destroyed activity's views.
        ButterKnife.unbind(this);
    }

    }
