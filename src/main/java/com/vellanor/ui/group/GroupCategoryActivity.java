/*
 * Shows one category of group deals as a paged, pull-to-refresh list with a banner image above it.
 * The starter puts a title and a string group id into the intent, and onCreate parses the id,
 * picks the toolbar title, wires the views and asks the presenter for page 1 and for the banner.
 * The presenter answers through showCategoryView, showAddView, showEmptyView and showOnErrorView.
 * The load-more listener, the refresh handler and these callbacks all share mPageIndex, and its
 * value decides whether a result starts the list or is appended to it.
 */
package com.vellanor.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.vellanor.R;
import com.vellanor.bean.group.GetTuanListResult;
import com.vellanor.bean.group.GroupDealAdResult;
import com.vellanor.bean.group.GroupDealInfo;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.group.adapter.GroupCategoryAdapter;
import com.vellanor.ui.group.presenter.GroupCategoryPresenter;
import com.vellanor.util.ImageUtil;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(GroupCategoryPresenter.class)
public class GroupCategoryActivity extends BaseActivity<GroupCategoryPresenter> {

    /**
     * Extra keys shared by the starters and onCreate; both values are written as strings.
     */
    private static final String TAG_GROUP_ID = "group_id";
    private static final String TAG_TITLE = "title";
    private BaseRecyclerView mListView;
    private GroupCategoryAdapter mGroupCategoryAdapter;
    private PtrClassicFrameLayout mPFrameLayout;
    private ImageView mIvAdd;
    /**
     * Page currently requested, starting at 1; the callbacks treat 1 as the first page.
     */
    private int mPageIndex;
    private String mTitle;
    private int mGroupId;

    /**
     * Passes an empty title, so onCreate falls back to the default title and showAddView may
     * replace it with the banner name.
     */
    public static void startGroupCategoryActivity(Context context, String tuanCategoryId) {
        startGroupCategoryActivity(context, "", tuanCategoryId);
    }

    public static void startGroupCategoryActivity(Context context, String title, String groupId) {
        Intent intent = new Intent(context, GroupCategoryActivity.class);
        intent.putExtra(TAG_TITLE, title);
        intent.putExtra(TAG_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_category);
        mPageIndex = 1;
        if (getIntent().hasExtra(TAG_TITLE)) {
            mTitle = getIntent().getStringExtra(TAG_TITLE);
        }
        // The id arrives as a string; Integer.parseInt throws NumberFormatException for null or
        // non-numeric text, which is caught, leaving mGroupId at 0, and both loads still go out
        // with 0.
        String groupId = getIntent().getStringExtra(TAG_GROUP_ID);
        try {
            mGroupId = Integer.parseInt(groupId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A missing or empty title shows a fixed default title.
        setToolbarTitle(TextUtils.isEmpty(mTitle) ? "团小宝分类" : mTitle);
        // Views are bound before any request starts, since every callback touches mPFrameLayout
        // and the list.
        initView();
        initData();
    }

    private void initData() {
        showLoadingView();
        getPresenter().loadCategoryData(mGroupId, mPageIndex);
        getPresenter().loadAddData(mGroupId);
    }

    private void initView() {
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mPFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mListView = (BaseRecyclerView) findViewById(R.id.listView);
        mGroupCategoryAdapter = new GroupCategoryAdapter(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHeader header = (RecyclerViewHeader) findViewById(R.id.header);
        header.attachTo(mListView, true);
        mListView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is increased before the request, so after page 1 a scroll to the
                // end asks for page 2, and showCategoryView then takes its append branch.
                mPageIndex++;
                getPresenter().loadCategoryData(mGroupId, mPageIndex);
            }
        });
        mPFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().loadAddData(mGroupId);
                // The assignment resets the page to 1 before the request, so the refreshed result
                // and any empty or error reply are handled as a first page.
                getPresenter().loadCategoryData(mGroupId, mPageIndex = 1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        mPFrameLayout.setLastUpdateTimeRelateObject(this);
    }

    @Override
    public void showEmptyView() {
        completeRefresh();
        // On a later page, an empty reply only ends the refresh and hides the loading view, so the
        // rows already shown stay visible.
        if (mPageIndex == 1) {
            mPFrameLayout.setVisibility(View.GONE);
            super.showEmptyView();
        }
    }

    /**
     * An error on page 1 hides the list and the empty view and lets the base class show the error;
     * on later pages it only ends the refresh.
     */
    public void showOnErrorView(Throwable e) {
        completeRefresh();
        if (mPageIndex == 1) {
            super.onError(e);
            mPFrameLayout.setVisibility(View.GONE);
            hideEmptyView();
        }
    }

    private void completeRefresh() {
        // refreshComplete is posted with no delay, so it runs after the current callback returns;
        // the null check guards the posted run.
        mPFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPFrameLayout != null) {
                    mPFrameLayout.refreshComplete();
                }
            }
        }, 0);
        hideLoadingView();
    }

    public void showAddView(GroupDealAdResult result) {
        // The banner's name becomes the title only when the caller passed no title.
        if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(result.getData().getName())) {
            setToolbarTitle(result.getData().getName());
        }
        ImageUtil.load(this, result.getData().getBanner(), mIvAdd, R.mipmap.banner_default, R.mipmap.banner_default);
    }

    public void showCategoryView(GetTuanListResult result) {
        hideEmptyView();
        mPFrameLayout.setVisibility(View.VISIBLE);
        completeRefresh();
        List<GroupDealInfo> data = result.getData();
        // An empty or null page leaves the list unchanged; page 1 installs the adapter with the
        // hasNext flag, and later pages go through loadMoreData.
        if (data != null && data.size() > 0) {
            if (mPageIndex == 1) {
                mGroupCategoryAdapter.addAll(data);
                mListView.setAdapter(mGroupCategoryAdapter, result.isHasNext());
            } else {
                mListView.loadMoreData(mGroupCategoryAdapter, result.isHasNext(), data);
            }
        }
    }
}
