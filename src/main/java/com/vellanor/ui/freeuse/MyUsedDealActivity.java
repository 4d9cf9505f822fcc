/*
 * Shows the user's own trial deals as a paged list with pull-to-refresh and load-more. Each page
 * of 20 is requested from the presenter using the shared pageNo counter. Pull-to-refresh resets
 * the counter to 1, and load-more increments it. The page comes back through setListData, which
 * replaces the list on page 1 and appends on later pages. A result from the comment screen marks
 * the matching row as commented.
 */
package com.vellanor.ui.freeuse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.deal.DealSimple;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.freeuse.adapter.UsedDealAdapter;
import com.vellanor.ui.freeuse.presenter.MyUsedDealPresenter;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(MyUsedDealPresenter.class)
public class MyUsedDealActivity extends BaseActivity<MyUsedDealPresenter> {

    private BaseRecyclerView mListView;
    private UsedDealAdapter adapter;
    /**
     * Page that the next request fetches and that setListData treats as the current page. It is 1
     * for the first page, and it is set before each load.
     */
    private int pageNo = 1;
    private PtrClassicFrameLayout mPFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trydealer);
        setToolbarTitle("我的试用");
        mListView = (BaseRecyclerView) findViewById(R.id.listView);
        mPFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        adapter = new UsedDealAdapter(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The increment comes before the request, so setListData sees pageNo > 1 and
                // appends rather than replaces.
                pageNo ++;
                loadListData();
            }
        });
        mPFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                loadListData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list rather than the passed content view, so a pull only starts a
                // refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        loadListData();
    }

    private void loadListData() {
        showLoadingView();
        // Page size is fixed at 20.
        getPresenter().getDealSimple(pageNo, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2000 is the one UsedDealAdapter uses to open the comment screen. The row
        // changes only when that screen also returns result code 1001.
        if (requestCode == 2000 && resultCode == 1001) {
            int pos = data.getIntExtra("position", -1);
            if (pos != -1) {
                // The position extra is the adapter index captured when the row was bound. Marking
                // that item commented and redrawing makes its button show the commented label.
                adapter.getRealDatas().get(pos).setComment(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setListData(GetListResult<DealSimple> list) {
        // Stops the refresh spinner whatever the result, including an empty or null page.
        onRefreshComplete();
        // A null or empty first page shows the tips view. On a later page it ends load-more and
        // keeps the existing list.
        if (list == null || list.getData() == null || list.getData().size() == 0) {
            if (pageNo > 1) {
                hideLoadingView();
                mListView.loadMoreData(adapter, false, new ArrayList<DealSimple>());
                return;
            }
            showTipsView(R.mipmap.tips, "您暂时还没有试用哦!");
            return;
        }
        hideLoadingView();
        List<DealSimple> data = list.getData();

        if (pageNo == 1) {
            onRefreshComplete();
            adapter.setDatas(data);
            // Re-attaching the adapter with the hasNext flag lets the list know whether load-more
            // should stay active.
            mListView.setAdapter(adapter, list.isHasNext());
        } else {
            mListView.loadMoreData(adapter, list.isHasNext(), data);
        }
    }

    public void onRefreshComplete() {
        // A zero delay still defers refreshComplete to a later pass of the main thread's message
        // queue, after the current call returns.
        mPFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPFrameLayout != null) {
                    mPFrameLayout.refreshComplete();
                }
            }
        }, 0);
    }
}
