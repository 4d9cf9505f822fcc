/*
 * Lists dealers filtered by category and ordered by distance or sales, loading pages through
 * GoodsListPresenter, which reports back through showDealerView, showEmptyView, showOnErrorView
 * and showDealerCategoryView. onCreate reads the cached location, builds the two fixed sort
 * options, asks for categories and loads page 1. Picking an option in SelectorSortView stores it
 * and starts an automatic refresh that resets mPageIndex to 1 and reloads with the current
 * filters. Scrolling to the end increments mPageIndex and loads the next page.
 */
package com.vellanor.ui.stores;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.dealer.DealerCategory;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.stores.adapter.GoodsListAdapter;
import com.vellanor.ui.stores.presenter.GoodsListPresenter;
import com.vellanor.ui.stores.widget.SelectorSortView;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(GoodsListPresenter.class)
public class GoodsListActivity extends BaseActivity<GoodsListPresenter> implements SelectorSortView.OnItemListener {


    private GoodsListAdapter mDealerShowAdapter;

    private SelectorSortView mSelectorSortView;

    private PtrClassicFrameLayout mPFrameLayout;

    private BaseRecyclerView mListView;

    private int mCategoryId;


    private final String DIS = "distance";
    private final String HOT = "sales";
    /**
     * Sort key sent to the presenter; it stays null until a sort option is picked, then holds DIS
     * or HOT.
     */
    private String mType;

    private int mPageIndex;

    private String mLatitude, mLongitude;

    private List<DealerCategory> mSortList;
    private List<DealerCategory> mCategoryList;

    public static void startGoodsListActivity(Context context) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dealer_show);

        mPageIndex = 1;
        // -1 means no category filter; it matches the id of the prepended all-categories entry, so
        // choosing that entry clears the filter again.
        mCategoryId = -1;
        mLatitude = UserCache.getInstance().getLatitude();
        mLongitude = UserCache.getInstance().getLongitude();
        mSortList = new ArrayList<>();
        mCategoryList = new ArrayList<>();
        initView();
        initData();
        loadData();
    }

    /**
     * The two sort options use ids 0 and 2; OnItemClick maps id 0 to DIS and any other id to HOT.
     */
    private void initData() {
        DealerCategory dis = new DealerCategory();
        dis.setImageUrl(R.mipmap.dealer_cat_dis);
        dis.setName("距离最近");
        dis.setId(0);
        mSortList.add(dis);
        DealerCategory hot = new DealerCategory();
        hot.setImageUrl(R.mipmap.dealer_cat_hot);
        hot.setName("销量最高");
        hot.setId(2);
        mSortList.add(hot);

        getPresenter().loadDealerCategoryData();
    }

    private void loadData() {
        showLoadingView();
        // Sends the current page, category, sort key and location together, so each call reflects
        // the latest filter state.
        getPresenter().loadDealerData(mCategoryId, mPageIndex, mType, mLatitude, mLongitude);
    }

    private void initView() {
        mPFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mListView = (BaseRecyclerView) findViewById(R.id.listView);
        mSelectorSortView = (SelectorSortView) findViewById(R.id.selector_sort_view);
        mDealerShowAdapter = new GoodsListAdapter(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPageIndex++;
                loadData();
            }
        });
        mPFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPageIndex = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        setToolbarTitle("商家列表");
        mPFrameLayout.setLastUpdateTimeRelateObject(this);
        mSelectorSortView.setOnItemListener(this);
    }

    /**
     * An empty page 1 hides the list and shows the empty view; an empty later page only ends the
     * refresh and the loading view.
     */
    public void showEmptyView() {
        if (mPageIndex == 1) {
            mPFrameLayout.setVisibility(View.GONE);
            super.showEmptyView();
        }
        completeRefresh();
    }

    /**
     * Same split as showEmptyView: only a failure on page 1 hides the list and runs the base class
     * error handling.
     */
    public void showOnErrorView(Throwable t) {
        if (mPageIndex == 1) {
            super.onError(t);
            mPFrameLayout.setVisibility(View.GONE);
            hideEmptyView();
        }
        completeRefresh();
    }

    private void completeRefresh() {
        // Posting with zero delay runs refreshComplete on a later pass of the main thread's
        // message queue, while the loading view is hidden right away.
        mPFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPFrameLayout != null)
                    mPFrameLayout.refreshComplete();
            }
        }, 0);
        hideLoadingView();
    }

    public void showDealerCategoryView(List<DealerCategory> data) {
        // Prepend an "all categories" entry whose count is the sum of all categories
        DealerCategory category = new DealerCategory();
        category.setId(-1);
        category.setName("全部分类");
        category.setPicUrl("");
        // For categories counting 3 and 5 dealers, the new entry gets 8 and sits at index 0 ahead
        // of them.
        int counts = 0;
        for (DealerCategory item : data) {
            counts += item.getDealerCounts();
        }
        category.setDealerCounts(counts);
        data.add(0, category);
        mCategoryList = data;
        mSelectorSortView.setClick(data != null && data.size() > 0);
    }

    public void showDealerView(GetListResult<Dealer> data) {
        hideEmptyView();
        mPFrameLayout.setVisibility(View.VISIBLE);
        hideLoadingView();
        completeRefresh();
        List<Dealer> dealers = data.getData();
        // A null or empty page leaves the list unchanged; page 1 fills the adapter and installs
        // it, and later pages go through loadMoreData with the has-next flag.
        if (dealers != null && dealers.size() > 0) {
            if (mPageIndex == 1) {
                mDealerShowAdapter.addAll(dealers);
                mListView.setAdapter(mDealerShowAdapter, data.isHasNext());
            } else {
                mListView.loadMoreData(mDealerShowAdapter, data.isHasNext(), dealers);
            }
        }
    }

    @Override
    public void OnItemClick(int id, int index) {
        // Index 0 is the category column and any other index the sort column; for example, the
        // sales option (id 2) in the sort column sets mType to HOT. autoRefresh then drives
        // onRefreshBegin, which restarts at page 1.
        if (index == 0) {
            mCategoryId = id;
        } else {
            if (id == 0) {
                mType = DIS;
            } else {
                mType = HOT;
            }
        }
        mPFrameLayout.autoRefresh(true);
    }

    @Override
    public void OnClick(int index) {
        // Opens the option list for the tapped column: categories for index 0, the fixed sort
        // options otherwise.
        if (index == 0) {
            mSelectorSortView.setView(mCategoryList);
        } else {
            mSelectorSortView.setView(mSortList);
        }
    }
}
