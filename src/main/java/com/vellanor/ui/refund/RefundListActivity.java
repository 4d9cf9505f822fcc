/*
 * Shows the user's refund orders as a paged list with pull-to-refresh and load-more. onCreate sets
 * the layout, binds the views, wires the refresh handler and adapter, and then requests page one.
 * Refresh and the tips-button retry reset pageNo to 1, while load-more increments it before
 * requesting. Each response passes through loadRefundData's callback, which replaces the list
 * data, appends a page, or shows an empty or network-error tips view and rewires its button.
 * Tapping a row opens RefundProgressActivity for that refund.
 */
package com.vellanor.ui.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.refund.RefundProduct;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RefundListActivity extends BaseActivity {

    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;

    /**
     * Shared by refresh, load-more and retry, and read when loadRefundData issues its request;
     * after two load-mores it is 3, and a refresh sets it back to 1.
     */
    private int pageNo = 1;
    private RefundAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_list);
        setToolbarTitle("退款/售后");

        // Binding must follow setContentView so the views exist, and must precede initPtrFrame and
        // initRecyclerView, which use the bound fields.
        ButterKnife.bind(this);
        initPtrFrame();
        initRecyclerView();
        // The first load counts as a refresh, so the adapter gets installed on the list through
        // setAdapter.
        loadRefundData(true);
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
                // Checks recyclerView rather than the content argument, so a pull only starts
                // refreshing when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * 加载退款列表
     *
     * @param isRefresh true 刷新, false加载更多
     */
    private void loadRefundData(final boolean isRefresh) {
        // The loading view is shown for load-more requests too; both callbacks hide it again.
        showLoadingView();
        ReqOperater.instance().loadRefundList(new ReqDataCallBack<BaseResult<GetListResult<RefundProduct>>>() {
            @Override
            public void onNext(BaseResult<GetListResult<RefundProduct>> result) {
                super.onNext(result);
                hideLoadingView();
                GetListResult listResult = result.getData();
                // A null data wrapper makes refunds null, which sends the result to the empty-view
                // branch instead of throwing.
                List<RefundProduct> refunds = null != result.getData() ? result.getData().getData() : null;
                // Only a successful, non-empty page changes the list; a failure flag, missing data
                // or an empty page shows the empty tips view in both refresh and load-more mode.
                if (result.isSuccess() && null != refunds && !refunds.isEmpty()) {
                    if (isRefresh) {
                        adapter.setDatas(refunds);
                        // A refresh replaces the adapter's rows and passes the server's hasNext
                        // flag along with the adapter.
                        recyclerView.setAdapter(adapter, listResult.isHasNext());
                        ptrFrame.refreshComplete();
                    } else {
                        // Load-more hands the new page and the hasNext flag to the list view
                        // instead of replacing the adapter data.
                        recyclerView.loadMoreData(adapter, listResult.isHasNext(), listResult.getData());
                    }
                } else {
                    ptrFrame.refreshComplete();
                    showRefundEmptyView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                // onLoadMore already incremented pageNo, so this undoes it: if page 2 fails,
                // pageNo goes back to 1 and the next load-more asks for page 2 again.
                if (!isRefresh) {
                    pageNo--;
                }
                ptrFrame.refreshComplete();
                showNetworkErrView();
                // The button is rewired to retry because showRefundEmptyView may earlier have
                // pointed the same button at the category tab.
                Button button = (Button) findViewById(R.id.tips_btn);
                if (null != button) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tips_btn();
                        }
                    });
                }
            }
        }, pageNo);
    }


    /**
     * This retries from the first page.
     */
    @OnClick(R.id.tips_btn)
    public void tips_btn() {
        // Resetting to page 1 first means a retry after a failed load-more reloads from the top.
        pageNo = 1;
        loadRefundData(true);
    }

    /**
     * 展示空数据的提示信息
     */
    private void showRefundEmptyView() {
        // The shared tips view is reused; its button gets new text and a new listener that opens
        // the category tab, and is then made visible.
        showTipsView(R.mipmap.tips, "您现在还没有退款订单哦!");
        Button button = (Button) findViewById(R.id.tips_btn);
        if (null != button) {
            button.setText("去逛逛");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TabMainActivity.startCategoryTab(RefundListActivity.this);
                }
            });
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化退款列表
     */
    private void initRecyclerView() {

        // The adapter must exist before the first loadRefundData call, since the success callback
        // fills it.
        adapter = new RefundAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置加载更多回调
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so that loadRefundList receives the next page
                // number; onError decrements it on failure.
                pageNo++;
                loadRefundData(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 退款列表适配器
     */
    class RefundAdapter extends BaseRecyclerViewAdapter<RefundProduct> {

        /**
         * Being a non-static inner class lets row click handlers start activities from the
         * enclosing RefundListActivity.
         */
        public RefundAdapter(Context context) {
            super(context);
        }

        @Override
        public int inflaterItemLayout(int position) {
            return R.layout.item_refund;
        }

        @Override
        public void onItemClickListener(View itemView, int position, RefundProduct refund) {
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder helper, int position, final RefundProduct refund) {
            // Numbers are concatenated with "" to turn them into text; amounts get a ¥ prefix, and
            // a count of 2 shows as "X2".
            helper.setText(R.id.tv_number, "" + refund.getId());
            helper.setText(R.id.tv_time, refund.getCreate_time());
            helper.setText(R.id.tv_deal_name, refund.getProduct_name());
            helper.setText(R.id.tv_count, "X" + refund.getCount());
            helper.setText(R.id.tv_standard, "" + refund.getProduct_spec());
            helper.setText(R.id.tv_refund_price, "¥" + refund.getAmount());
            helper.setText(R.id.tv_status, refund.getStatusStr());
            helper.setText(R.id.tv_deal_price, "¥" + refund.getPrice());
            helper.setImageView(R.id.iv_deal_icon, refund.getProduct_img());

            // Passes the id as a string, the list's origin tag under "key_come", and the status,
            // which RefundProgressActivity reads in initData to decide whether to offer
            // cancellation.
            helper.setClickListener(R.id.rl_deal_container, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RefundListActivity.this, RefundProgressActivity.class);
                    intent.putExtra(RefundProgressActivity.REFUND_NUMBER, "" + refund.getId());
                    intent.putExtra("key_come", RefundProgressActivity.TAG_ACTIVITY_REFUNDLIST);
                    intent.putExtra(RefundProgressActivity.KEY_REFUND_STATUS, refund.getStatus());
                    startActivity(intent);
                }
            });

        }
    }
}
