/*
 * Lists the user's expired coupons page by page, with pull-to-refresh and load-more. pageNo is the
 * shared cursor: refresh resets it to 1, load-more increments it, and the tips button retries the
 * current page. All of them go through loadData, which calls ReqOperater with a fixed 2 and the
 * page. The callback replaces the list on page 1, appends on later pages, shows an empty-state tip
 * when page 1 is empty, and shows a network error view on failure.
 */
package com.vellanor.ui.coupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.coupon.MyCoupon;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.coupon.adapter.CouponAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CouponUnableActivity extends BaseActivity {
    /**
     * A CouponAdapter built in initRecyclerView; it is attached to the list only when page 1
     * arrives.
     */
    BaseRecyclerViewAdapter adapter;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;
    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;

    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        setToolbarTitle("失效优惠券");
        // Both listeners are set up before the first loadData, so they exist before any result
        // comes back.
        initPtrFrame();
        initRecyclerView();

        loadData();
    }

    @OnClick(R.id.tips_btn)
    public void tips_btn() {
        loadData();
    }

    private void initRecyclerView() {
        adapter = new CouponAdapter(this, 8);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, e.g. page 3 after pages 1 and 2. onNext then
                // appends because pageNo is above 1.
                pageNo++;
                loadData();
            }
        });
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes onNext replace the rows instead of appending.
                pageNo = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void loadData() {
        showLoadingView();
        ReqOperater.instance().loadEffectiveCoupons(new ReqDataCallBack<GetListResult<MyCoupon>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                // On failure, on any page, the refresh header is stopped and the network error
                // view is shown.
                endRefresh();
                showNetworkErrView();
            }

            @Override
            public void onNext(GetListResult<MyCoupon> data) {
                super.onNext(data);
                hideLoadingView();
                endRefresh();
                // The views are null if the activity was unbound while the request was pending.
                if (recyclerView == null) {
                    return;
                }
                // A null or empty result shows the empty-state tips only on the first page; on a
                // later page it ends loading more and keeps the rows already shown.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    if (pageNo == 1) {
                        List<MyCoupon> coupons = data.getData();
                        adapter.setDatas(coupons);
                        recyclerView.setAdapter(adapter, data.isHasNext());
                        // Stops the header right away, on top of the stop that endRefresh posted
                        // above.
                        ptrFrame.refreshComplete();
                    } else {
                        recyclerView.loadMoreData(adapter, data.isHasNext(), data.getData());
                    }
                } else if (pageNo == 1) {
                    showTipsView(R.mipmap.tips, "暂无失效优惠券");
                } else {
                    recyclerView.loadMoreData(adapter, false, new ArrayList<MyCoupon>());
                }
            }
        }, 2, pageNo);
    }

    public void endRefresh() {
        if (ptrFrame == null) {
            return;
        }
        // A zero delay still defers refreshComplete to a later turn of the main loop. The null
        // check repeats because onDestroy may unbind in between.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
            }
        }, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows already held each time the screen comes back to the foreground, without
        // a new request.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind, recyclerView and ptrFrame are null, and both the request callback and
        // endRefresh check for that.
        ButterKnife.unbind(this);
    }
}
