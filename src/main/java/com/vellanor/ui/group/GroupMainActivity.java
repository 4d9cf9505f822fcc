/*
 * Runs the entry screen for group deals: a banner header above a pull-to-refresh list of deals.
 * onCreate binds the views, then asks the presenter for the group modules and for bonus data.
 * Replies come back through showGroupView, showRedCashView, showEmptyView, showErrorView and
 * completeRefresh. A pull-to-refresh reloads only the group modules. A tap on a deal opens
 * GroupDetailActivity, and a tap on a banner is routed by its advertisement URL.
 */
package com.vellanor.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.group.GroupBonus;
import com.vellanor.bean.group.GroupDealInfo;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.home.Advertisement;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.group.adapter.GroupMainAdapter;
import com.vellanor.ui.group.presenter.GroupMainPresenter;
import com.vellanor.ui.group.widget.GroupBannerView;
import com.vellanor.util.Util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(GroupMainPresenter.class)
public class GroupMainActivity extends BaseActivity<GroupMainPresenter> implements GroupBannerView.BannerListener, AdapterView.OnItemClickListener {

    /**
     * Key of the module map entry that holds the deal list.
     */
    private static final String AD_GROUP_DEALS = "adgroup_group_deals";
    private ListView mListView;
    private GroupMainAdapter mGroupMainAdapter;
    private PtrClassicFrameLayout mPFrameLayout;
    private GroupBannerView mRbView;

    public static void startGroupMainActivity(Context context) {
        Intent intent = new Intent(context, GroupMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_main);
        setToolbarTitle("团小宝");
        initView();
        initData();
    }

    private void initData() {
        showLoadingView();
        getPresenter().startGroupData();
        getPresenter().startRedCash();
    }

    private void initView() {
        mPFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mListView = (ListView) findViewById(R.id.listView);
        mPFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().startGroupData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        // initHeaderView also assigns mRbView, so this call must run before the banner listener is
        // set. The header is added with null data and as not selectable.
        mListView.addHeaderView(initHeaderView(), null, false);
        mGroupMainAdapter = new GroupMainAdapter(this);
        mListView.setAdapter(mGroupMainAdapter);
        mRbView.setBannerListener(this);
        mListView.setOnItemClickListener(this);
        mPFrameLayout.setLastUpdateTimeRelateObject(this);
    }

    private View initHeaderView() {
        // Inflated without a parent, because the ListView takes it as a header view.
        View view = LayoutInflater.from(this).inflate(R.layout.item_group_main_header, null);
        mRbView = (GroupBannerView) view.findViewById(R.id.roundBannerView);
        return view;
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        mPFrameLayout.setVisibility(View.GONE);

    }

    public void showErrorView(Throwable e) {
        super.onError(e);
        mPFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike the category screen, this only ends the pull-to-refresh and does not hide the loading
     * view; the post with no delay runs after the current callback returns.
     */
    public void completeRefresh() {
        mPFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPFrameLayout != null) {
                    mPFrameLayout.refreshComplete();
                }
            }
        }, 0);
    }

    public void showRedCashView(BaseResult<GroupBonus> baseResult) {
        // Only a status code of 0 opens the guide screen, which receives the whole result.
        if (baseResult.getStatusCode() == 0) {
            GuideCustomerHomeActivity.startGuideCustomerHomeActivity(this, baseResult);
        }
    }

    public void showGroupView(Map<String, AdGroup> modulesMap) {
        hideEmptyView();
        hideLoadingView();
        mPFrameLayout.setVisibility(View.VISIBLE);
        // The banner gets the whole module map, while the list reads only the AD_GROUP_DEALS
        // entry.
        mRbView.setListView(modulesMap);
        List<GroupDealInfo> groupDealInfoList = modulesMap.get(AD_GROUP_DEALS).getGroupDealInfos();
        // A non-empty list replaces the current rows; an empty or null list keeps the previous
        // ones.
        if (groupDealInfoList != null && groupDealInfoList.size() > 0) {
            mGroupMainAdapter.clear();
            mGroupMainAdapter.addAll(groupDealInfoList);
            mGroupMainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListener(Advertisement model) {
        if (model != null) {
            Util.gotoNextActivityByUrl(this, model.getUrl(), model);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header row, so the item is read through the parent's adapter. For
        // the header this returns the null data given to addHeaderView, and the null check below
        // ignores it.
        GroupDealInfo item = (GroupDealInfo) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        GroupDetailActivity.startGroupDetailActivity(this, item.getGroup_deal_id());
    }
}
