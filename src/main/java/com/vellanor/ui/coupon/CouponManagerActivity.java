/*
 * Shows the user's coupons as a paged list with pull-to-refresh. pageNo is shared state:
 * pull-to-refresh resets it to 1, load-more increments it, and the error tips button and a
 * RESULT_OK return reload the current page. All of these go through initData, which asks
 * CouponManagerPresenter for the list with the fixed status. Results come back through
 * handleListData, which replaces the rows on page 1 and appends them on later pages. A footer link
 * opens CouponUnableActivity.
 */
package com.vellanor.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.coupon.MyCoupon;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.coupon.adapter.CouponAdapter;
import com.vellanor.ui.coupon.presenter.CouponManagerPresenter;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CouponManagerPresenter.class)
public class CouponManagerActivity extends BaseActivity<CouponManagerPresenter> {

    @Bind(R.id.content_container)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;
    @Bind(R.id.tv_coupon_unable)
    TextView mCouponUnable;
    /**
     * Page to request next. A value of 1 makes handleListData replace the rows instead of
     * appending them.
     */
    private int pageNo = 1;
    /**
     * Status sent with every list request; nothing in this class changes it from 0.
     */
    private int status = 0;
    private CouponAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        // Binding has to come before the init calls, because they use the bound views.
        ButterKnife.bind(this);
        setToolbarTitle("优惠券管理");
        initRecyclerView();
        initPtrFrame();
        initData();
    }

    private void initRecyclerView() {
        Spanned spanned = Html.fromHtml("没有更多优惠券了,<font color='#ff6000'>查看失效券</font>");
        mCouponUnable.setText(spanned);
        // The adapter is created here but is only attached to the list when the first page arrives
        // in handleListData.
        adapter = new CouponAdapter(this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incrementing before the request asks for the next page. For example, with page 1
                // shown, load-more requests page 2.
                pageNo++;
                initData();
            }
        });
    }

    private void initData() {
        showLoadingView();
        getPresenter().getCouponList(status, pageNo);
    }

    public void showUnableCoupon(boolean isShow) {
        mCouponUnable.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化刷新组件
     */
    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when recyclerView is scrolled to its top. It is
                // checked instead of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    @OnClick(R.id.tips_btn)
    public void onErrorClick(View v) {
        initData();
    }

    @OnClick(R.id.tv_coupon_unable)
    public void couponUnable(View view) {
        Util.openActivity(this, CouponUnableActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which endRefresh and handleListData check before they
        // use them.
        ButterKnife.unbind(this);
    }

    public void endRefresh() {
        if (ptrFrame != null) {
            // A zero delay still defers refreshComplete to a later turn of the main loop. ptrFrame
            // is checked again because the activity may be unbound in between.
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrFrame != null) {
                        ptrFrame.refreshComplete();
                    }

                }
            }, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that finishes with RESULT_OK reloads the current page.
        if (Activity.RESULT_OK == resultCode) {
            initData();
        }
    }

    public void handleListData(GetListResult<MyCoupon> data) {
        if (recyclerView != null && adapter != null) {
            recyclerView.setVisibility(View.VISIBLE);
            // Page 1 is a fresh load: stop the header, replace the rows, and tell setAdapter
            // whether more pages exist. Later pages are appended instead.
            if (pageNo == 1) {
                endRefresh();
                adapter.setDatas(data.getData());
                recyclerView.setAdapter(adapter, data.isHasNext());
            } else {
                recyclerView.loadMoreData(adapter, data.isHasNext(), data.getData());
            }
        }
    }
}
