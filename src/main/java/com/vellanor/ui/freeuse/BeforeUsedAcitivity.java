/*
 * Shows a paged list of past trial deals for the id passed in the intent, with pull-to-refresh and
 * load-more. Both gestures go through flushData, which sends pageNo and the id to ReqOperater,
 * then either replaces the adapter's rows on refresh or appends them on load-more. pageNo is
 * shared state: refresh resets it to 1, load-more increments it before the request, and a failed
 * load-more decrements it again. Each row's report button opens the comment list for that deal's
 * barcode.
 */
package com.vellanor.ui.freeuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.freeuse.BeforeUsedDeal;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.deal.CommentListActivity;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 试用历史
 */
public class BeforeUsedAcitivity extends BaseActivity {
    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;

    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;
    BaseRecyclerViewAdapter adapter;

    private int pageNo = 1;

    private String extraId;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void startBeforeUsedActivity(Context activity, String extraL_id) {
        Intent intent = new Intent(activity, BeforeUsedAcitivity.class);
        intent.putExtra("extral_id", extraL_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setToolbarTitle("往期试用");
        // Views must be bound before initPtrFrame and initRecyclerView, which use the bound
        // fields.
        ButterKnife.bind(this);
        initPtrFrame();
        initRecyclerView();
        // extraId is read before the first flushData because the request sends it; pageNo starts
        // at 1.
        extraId = getIntent().getStringExtra("extral_id");
        flushData(true);
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                flushData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Gives the header a key under which it stores its last-update time.
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void initRecyclerView() {
        adapter = new MessageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so the next page is asked for; onError undoes it
                // on failure.
                pageNo++;
                flushData(false);
            }
        });
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
    }

    private void flushData(final boolean isRefresh) {
        showLoadingView();
        ReqOperater.instance().getBeforeUsedList(new ReqDataCallBack<GetListResult<BeforeUsedDeal>>() {
            @Override
            public void onNext(GetListResult<BeforeUsedDeal> result) {
                super.onNext(result);
                hideLoadingView();
                // An empty result shows the tips view on refresh and on load-more alike.
                if (result != null && !result.getData().isEmpty()){
                    List<BeforeUsedDeal> datas = result.getData();
                    if (isRefresh) {
                        adapter.setDatas(datas);
                        // Load-more is enabled only when the server says there is a next page and
                        // the current page is below the total: currPage 2 of totalpage 2 disables
                        // it.
                        recyclerView.setAdapter(adapter, result.isHasNext() && result.getTotalpage() > result.getCurrPage() ? true : false);
                        // The refresh header is closed here, or below when the refreshed page is empty.
                        ptrFrame.refreshComplete();
                    } else {
                        // Appends the page to the existing rows instead of replacing them.
                        recyclerView.loadMoreData(adapter, result.isHasNext(), result.getData());
                    }
                } else {
                    showTipsView(R.mipmap.tips, "您暂时还未参加试用活动!");
                    if (isRefresh) {
                        ptrFrame.refreshComplete();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                if (isRefresh) {
                    ptrFrame.refreshComplete();
                } else {
                    // Steps pageNo back so the next load-more asks for the same page again: a
                    // failed request for page 3 leaves pageNo at 2, and the next scroll requests
                    // 3.
                    pageNo--;
                }
                showNetworkErrView();
            }
        }, extraId, pageNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields once the activity is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Fills each past-trial row from a BeforeUsedDeal.
     */
    class MessageAdapter extends BaseRecyclerViewAdapter<BeforeUsedDeal> {

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position, final BeforeUsedDeal usedDeal) {
            holder.setImageView(R.id.iv_deal_img, usedDeal.getImg());
            holder.setText(R.id.tv_number_tag, "第" + usedDeal.getPeriods() + "期");
            holder.setText(R.id.tv_deal_name, usedDeal.getName());
            holder.setText(R.id.tv_deal_count, "共" + usedDeal.getStore() + "份");
            holder.setText(R.id.tv_price, "￥" + usedDeal.getMarketUnitPrice());
            // Every row shows the report button and hides the state label.
            holder.setVisibility(R.id.btn_report, View.VISIBLE);
            holder.setVisibility(R.id.tv_state, View.GONE);
            if (usedDeal.getStatus() == 0) {
                holder.setText(R.id.tv_state, "申请中");
                holder.setTextColor(R.id.tv_state, R.color.topic);
            } else if (usedDeal.getStatus() == 4) {
                holder.setText(R.id.tv_state, "申请不通过");
                holder.setTextColor(R.id.tv_state, R.color.red_pin);
            }
            // The listener captures this row's usedDeal, so each button opens the comments of its
            // own deal.
            holder.setClickListener(R.id.btn_report, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BeforeUsedAcitivity.this, CommentListActivity.class);
                    // The reviews are filed under the product's barcode, which goes under "dealId".
                    intent.putExtra("dealId", usedDeal.getBarcode());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int inflaterItemLayout(int viewType) {
            return R.layout.item_before_used;
        }

        /**
         * Plain row taps do nothing; only the report button navigates.
         */
        @Override
        public void onItemClickListener(View view, int position, BeforeUsedDeal bean) {

        }

    }
}
