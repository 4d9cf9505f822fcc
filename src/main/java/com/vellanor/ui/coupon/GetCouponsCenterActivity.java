/*
 * Shows a paged list of coupons that can be claimed, with pull-to-refresh at the top and load-more
 * at the bottom. onCreate binds the views, sets up the adapter and refresh handler, then loads
 * page one. The refresh handler and the load-more listener both go through flushData and share
 * pageNo with it. Refresh resets pageNo to 1, load-more raises it before the request, and a failed
 * load-more lowers it again. Tapping a row sends an order for that coupon and toasts the server's
 * reply.
 */
package com.vellanor.ui.coupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.coupon.Coupon;
import com.vellanor.bean.pay.VirtualObjectOrderSuccResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 领券中心
 */
public class GetCouponsCenterActivity extends BaseActivity {
    @Bind(R.id.content_container)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;

    private BaseRecyclerViewAdapter adapter;
    /**
     * Page that flushData asks for; it starts at 1 and is always changed before the request is
     * sent.
     */
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcoupons_center);
        // Binding must come before initRecyclerView and initPtrFrame, because both use the bound
        // fields.
        ButterKnife.bind(this);
        setToolbarTitle("领卷中心");
        initRecyclerView();
        initPtrFrame();
        showLoadingView();
        // true makes the first page replace the list rather than append to it.
        flushData(true);
    }

    private void initRecyclerView() {
        adapter = new BaseRecyclerViewAdapter<Coupon>(this) {
            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.item_coupon;
            }

            @Override
            public void onItemClickListener(View v, int position, Coupon bean) {
                ReqOperater.instance().submitCouponOrder(new ReqDataCallBack<VirtualObjectOrderSuccResult>() {
                    @Override
                    public void onNext(VirtualObjectOrderSuccResult virtualObjectOrderSuccResult) {
                        super.onNext(virtualObjectOrderSuccResult);
                        // A null reply counts as a failed claim; otherwise the server's message is
                        // shown whether or not the claim worked.
                        if (virtualObjectOrderSuccResult == null) {
                            Toast.toastShort("领取优惠券失败");
                        } else {
                            Toast.toastShort(virtualObjectOrderSuccResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }, bean);
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, Coupon data) {
                // The denomination string is parsed and cast to int, which truncates toward zero,
                // so "12.5" shows as 12.
                holder.setText(R.id.money, "" + (int) Float.parseFloat(data.getDenomination()));
                holder.setText(R.id.tv1,data.getDealer().getName());
                holder.setText(R.id.tv2, "买满" + data.getCondition() + "元可使用");
                // An empty or null description shows the "no limit" text instead.
                holder.setText(R.id.tv3, TextUtils.isEmpty(data.getDescription()) ? "不限" : data.getDescription());
                holder.setText(R.id.tv_remain_days, "期限 " + data.getExpireTime() + " 前");
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before it is requested; flushData's error path undoes this.
                pageNo++;
                flushData(false);
            }
        });
    }


    /**
     * 初始化下拉刷新
     */
    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from the first page.
                pageNo = 1;
                flushData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when recyclerView itself is scrolled to the top; it is
                // checked in place of the content view that is passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 结束下拉刷新
     */
    public void endRefresh() {
        // A zero delay still runs refreshComplete on a later turn of the UI loop, so ptrFrame may
        // have been unbound by then, hence the null check.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
            }
        }, 0);
    }

    private void flushData(final boolean isRefresh) {
        // The loading view is shown for load-more pages as well, not only for refreshes.
        showLoadingView();
        ReqOperater.instance().loadCoupons(new ReqDataCallBack<GetListResult<Coupon>>() {
            @Override
            public void onNext(GetListResult<Coupon> result) {
                super.onNext(result);
                hideLoadingView();
                // An answer that comes after onDestroy has unbound the views is dropped.
                if (ptrFrame == null) return;
                // A null reply or an empty page shows the empty tip, also for a load-more page;
                // the adapter and list are left untouched in that case.
                if (result == null || result.getData().isEmpty()) {
                    //没有领券中心的优惠券数据
                    showTipsView(R.mipmap.tips,"暂时还没有优惠券哦!");
                    if (isRefresh) {
                        endRefresh();
                    }
                } else {
                    List<Coupon> cList = result.getData();
                    if (isRefresh) {
                        // A refresh replaces the adapter's items and reattaches the adapter
                        // together with the server's hasNext flag.
                        adapter.setDatas(cList);
                        recyclerView.setAdapter(adapter, result.isHasNext());
                        endRefresh();
                    } else {
                        // Load-more hands the page's items and hasNext to the list, which appends
                        // them to the adapter.
                        recyclerView.loadMoreData(adapter, result.isHasNext(), result.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                if (ptrFrame == null) return;
                if (isRefresh) {
                    endRefresh();
                } else {
                    // Undoes the increment from onLoadMore: if page 3 fails, pageNo drops back to
                    // 2, and the next load-more asks for 3 again.
                    pageNo--;
                }
                showNetworkErrView();
            }
        }, pageNo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes the screen with RESULT_OK for the caller.
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
