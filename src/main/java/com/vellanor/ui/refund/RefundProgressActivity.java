/*
 * Shows the message timeline of a single refund and lets the user withdraw a request that is still
 * pending. initData reads the refund number, origin tag and status from the launching intent
 * before any request is made. Every load, whether first, pulled or load-more, asks
 * loadProcessByRefundId for that refund number, and only a refresh replaces the adapter data. The
 * options menu offers cancellation only when the status is 1. Confirming the dialog calls
 * cancelRefund, which closes the screen on success.
 */
package com.vellanor.ui.refund;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.refund.RefundMessage;
import com.vellanor.bean.refund.RefundMessageInfo;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RefundProgressActivity extends BaseActivity {

    // 携带的参数--退款单编号，退款状态
    public static final String REFUND_NUMBER = "refund_number";
    /**
     * Intent extra keys shared with callers; RefundListActivity fills REFUND_NUMBER and
     * KEY_REFUND_STATUS when it opens this screen.
     */
    public static final String KEY_REFUND_STATUS = "refund_status";

    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_DEAL_ID = "deal_id";
    public static final String KEY_SPEC_ID = "spec_id";

    /**
     * Origin tags stored under the "key_come" extra; 1 is also the default when the extra is
     * missing.
     */
    public static final int TAG_ACTIVITY_REFUNDLIST = 1;
    public static final int TAG_ACTIVITY_ORDERDETAIL = 2;

    private int pageNo = 1;
    private RefundProgressAdapter adapter;

    private String refundNumber;
    private int fromActivity;
    private int refundStatus;

    private String orderId;
    private String dealId;
    private String specId;

    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_list);
        setToolbarTitle("退款进度");
        ButterKnife.bind(this);
        // initData must run before loadRefundData and before the options menu is built, since both
        // rely on refundNumber and refundStatus.
        initData();
        initPtrFrame();
        initRecyclerView();
        showLoadingView();
        showLoadingView();
        loadRefundData(true);
    }

    private void initData() {
        Intent intent = getIntent();
        refundNumber = intent.getStringExtra(REFUND_NUMBER);
        // A missing status defaults to 1, which keeps the cancel menu item visible.
        fromActivity = intent.getIntExtra("key_come", TAG_ACTIVITY_REFUNDLIST);
        refundStatus = intent.getIntExtra(KEY_REFUND_STATUS, 1);
        Logger.d("refundStatus--" + refundStatus);
        orderId = intent.getStringExtra(KEY_ORDER_ID);
        dealId = intent.getStringExtra(KEY_DEAL_ID);
        specId = intent.getStringExtra(KEY_SPEC_ID);
    }

    /**
     * 初始化下拉刷新组件
     */
    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                loadRefundData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks recyclerView instead of the content argument, so pulling starts a refresh
                // only when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * 初始化退款进度列表
     */
    private void initRecyclerView() {
        adapter = new RefundProgressAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置加载更多回调
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // In load-more mode the success callback leaves the adapter untouched.
                pageNo++;
                loadRefundData(false);
            }
        });
    }

    /**
     * 根据条件加载退款进度
     *
     * @param isRefresh true 刷新, false加载更多
     */
    private void loadRefundData(final boolean isRefresh) {
        ReqOperater.instance().loadProcessByRefundId(new ReqDataCallBack<BaseResult<RefundMessageInfo>>() {
            @Override
            public void onNext(BaseResult<RefundMessageInfo> result) {
                super.onNext(result);
                hideLoadingView();
                List<RefundMessage> refundMessage = result.getData() == null ? null : result.getData().getRefundMessage();
                // A successful, non-empty result during a refresh replaces all rows and passes
                // false as the has-next flag.
                if (result.isSuccess() && refundMessage != null && !refundMessage.isEmpty()) {
                    if (isRefresh) {
                        adapter.setDatas(refundMessage);
                        recyclerView.setAdapter(adapter, false);
                        ptrFrame.refreshComplete();
                    }
                } else {
                    // Failure, missing data or an empty list shows the empty view and toasts the
                    // server message in either mode; only a refresh has a pull indicator to close.
                    if (isRefresh) {
                        ptrFrame.refreshComplete();
                    }
                    showEmptyView();
                    Toast.toastShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                // The pull indicator is closed only for refreshes; the network-error view is shown
                // in both modes.
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                }
                showNetworkErrView();
            }
        }, refundNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 退款进度适配器
     */
    static class RefundProgressAdapter extends BaseRecyclerViewAdapter<RefundMessage> {

        public RefundProgressAdapter(Context context) {
            super(context);
        }

        @Override
        public int inflaterItemLayout(int position) {
            return R.layout.item_refund_progress;
        }

        @Override
        public void onItemClickListener(View itemView, int position, RefundMessage entity) {

        }

        @Override
        protected void bindData(BaseRecyclerViewHolder helper, int position, RefundMessage entity) {
            // 按消息来源区分背景与文字颜色
            if (entity.getFrom() == 1) {
                // A from value of 1 gets the gray background with T_54 text; any other value gets
                // the yellow background with white title, content and number text.
                helper.setBackgroundResource(R.id.ll_content_container, R.drawable.round_text_gray_ed);
                helper.setTextColor(R.id.tv_title, R.color.T_54);
                helper.setTextColor(R.id.tv_content, R.color.T_54);
                helper.setTextColor(R.id.tv_number, R.color.T_54);
            } else {
                helper.setBackgroundResource(R.id.ll_content_container, R.drawable.round_text_yellow);
                helper.setTextColor(R.id.tv_title, R.color.white);
                helper.setTextColor(R.id.tv_content, R.color.white);
                helper.setTextColor(R.id.tv_number, R.color.white);
            }
            helper.setText(R.id.tv_time, entity.getCreate_date());
            helper.setText(R.id.tv_title, entity.getTitle());
            helper.setText(R.id.tv_content, entity.getContent());
            // Statuses 1 and 13 show the refund number and divider; every other status hides both
            // explicitly, so recycled row views never keep a previous row's visibility.
            if (entity.getStatus() == 1 || entity.getStatus() == 13) {
                helper.setVisibility(R.id.tv_number, View.VISIBLE);
                helper.setVisibility(R.id.line, View.VISIBLE);
                helper.setText(R.id.tv_number, "编号: " + entity.getRefund_id());
            } else {
                helper.setVisibility(R.id.tv_number, View.GONE);
                helper.setVisibility(R.id.line, View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cancel_refund, menu);
        // The menu is inflated in full and the cancel item is then removed, so it appears only
        // when the status passed in is 1.
        if (refundStatus != 1) {
            menu.removeItem(R.id.menu_cancel);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_cancel) {
            // Cancelling asks for confirmation first; only the positive button sends the request.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您确定要撤销当前申请吗?撤销之后将不能再申请了哦")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The loading view is shown here and hidden by either cancelRefund
                            // callback.
                            showLoadingView();
                            cancelRefund(refundNumber);
                            dialog.dismiss();
                        }
                    })
                    .create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 撤销申请
     */
    private void cancelRefund(String refundNumber) {
        // On a response the loading view is hidden and any non-empty server message is toasted;
        // only success finishes the activity, and a network error shows the error view instead.
        ReqOperater.instance().cancelRefund(new ReqDataCallBack<SupperResult>() {
            @Override
            public void onNext(SupperResult result) {
                super.onNext(result);
                hideLoadingView();
                if (!TextUtils.isEmpty(result.getMsg())) {
                    Toast.toastShort(result.getMsg());
                }
                if (result.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                showNetworkErrView();
            }
        }, refundNumber);
    }
}
