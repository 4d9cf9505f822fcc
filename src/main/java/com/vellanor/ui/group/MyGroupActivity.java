/*
 * Shows a paged list of group orders in a pull-to-refresh RecyclerView. Loading is driven by
 * pageNo: onResume and pull-to-refresh reset it to 1, and the load-more callback increments it;
 * each path then asks the presenter for that page. showContentView either replaces the adapter's
 * rows for page 1 or appends them for later pages, and endRefresh closes the pull header. A cancel
 * tap runs from the adapter through cancelOrder to the presenter, and cancelOrderSuccess removes
 * the row afterwards.
 */
package com.vellanor.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.group.MyGroupOrderInfo;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.group.adapter.MyGroupAdapter;
import com.vellanor.ui.group.presenter.MyGroupPresenter;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(MyGroupPresenter.class)
public class MyGroupActivity extends BaseActivity<MyGroupPresenter>
        implements MyGroupAdapter.CancelOrderListener, Toolbar.OnMenuItemClickListener {

    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;

    private MyGroupAdapter mMyGroupAdapter;
    /**
     * Holds the page last requested. showContentView reads it to choose between replacing and
     * appending, so it must still hold the requested page when the result arrives.
     */
    private int pageNo = 1;


    /**
     * Starts the screen with no extras; the list is loaded from the presenter in onResume.
     */
    public static void startMyGroupActivity(Context content){
        Intent intent = new Intent(content,MyGroupActivity.class);
        content.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        // Binding must come after setContentView and before initView, which uses ptrFrame and
        // recyclerView.
        ButterKnife.bind(this);
        setToolbarTitle("我的团");
        initView();

    }

    /**
     * Runs on first show and every time the screen returns to the foreground, resetting pageNo
     * to 1 so the response replaces the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoadingView();
        pageNo = 1;
        getPresenter().loadMyGroupData(pageNo);
    }

    private void initView() {
        mMyGroupAdapter = new MyGroupAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more call advances the page: for example, after pages 1 and 2 it
                // requests page 3.
                pageNo = pageNo + 1;
                getPresenter().loadMyGroupData(pageNo);
            }
        });
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down restarts from page 1, so the result replaces the current rows.
                pageNo = 1;
                getPresenter().loadMyGroupData(pageNo);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when recyclerView, not the content view passed in, is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Routes the adapter's cancel buttons to cancelOrder below.
        this.mMyGroupAdapter.setOrderListener(this);
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    public void endRefresh() {
        // Posting with zero delay runs refreshComplete on a later pass of the UI message loop. The
        // null check covers a run after onDestroy has unbound ptrFrame.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null) ptrFrame.refreshComplete();
            }
        }, 0);
    }

    public void showContentView(GetListResult<MyGroupOrderInfo> groupCategoryRes) {
        // An empty or null page changes nothing, even for page 1, so the old rows stay shown.
        // Example: page 1 with 10 rows clears the adapter, fills it and sets it on the list with
        // the hasNext flag; page 2 passes its rows to loadMoreData instead.
        if (groupCategoryRes.getData() != null && groupCategoryRes.getData().size() > 0) {
            if (pageNo == 1) {
                mMyGroupAdapter.clear();
                mMyGroupAdapter.addAll(groupCategoryRes.getData());
                recyclerView.setAdapter(mMyGroupAdapter, groupCategoryRes.isHasNext());
            } else {
                recyclerView.loadMoreData(mMyGroupAdapter, groupCategoryRes.isHasNext(), groupCategoryRes.getData());
            }
        }
    }

    public void cancelOrderSuccess(MyGroupOrderInfo item) {
        // Drops the cancelled order from the adapter, which then refreshes the list.
        mMyGroupAdapter.remove(item);
    }

    @Override
    public void cancelOrder(MyGroupOrderInfo item) {
        getPresenter().cancelOrder(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Reports every menu event as handled, including items other than home.
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, which is why endRefresh checks ptrFrame for null.
        ButterKnife.unbind(this);
    }
}
