/*
 * Runs the home tab, showing either the content list or a tips panel that asks for a compound, and
 * drives HomePresenter for the ad groups, the flash-sale strip and paged "guess you like" deals. A
 * load begins with getUnReadMessageCountInit(true), and results come back through showAdGroup,
 * showSecondKillData, showRecommendListData and the show and hide methods. A compound picked in
 * SelectRegionActivity, or one sent in a RegionChangeToFixedRegion event, is reloaded with
 * freshHomeData. The recommend fields track the page, the server's cindex cursor and whether a
 * request is out, so scrolling to the end loads each further page only once.
 */
package com.vellanor.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.address.District;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.bean.home.HomeType;
import com.vellanor.bean.secondkill.SecondKill;
import com.vellanor.bean.zzz.GetListRecommendDealResult;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.RegionChangeToFixedRegion;
import com.vellanor.ui.account.MyMessageActivity;
import com.vellanor.ui.address.SelectRegionActivity;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.home.adapter.HomeRecyclerViewAdapter;
import com.vellanor.ui.home.presenter.HomePresenter;
import com.vellanor.ui.search.SearchActivity;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home tab: the ad groups of the current compound in HomeRecyclerViewAdapter, the flash-sale
 * strip and the "guess you like" pages, with the compound name, search and messages on top.
 */
@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends BaseFragment<HomePresenter> {
    /**
     * Request code that marks the compound picker's result.
     */
    private static final int REQUEST_SELECT_REGION = 1;

    private TextView tvRegion;
    private TextView tvUnreadCount;
    private PtrClassicFrameLayout contentContainer;
    private BaseRecyclerView recyclerView;
    private HomeRecyclerViewAdapter adapter;
    /**
     * True while the tips panel asks for a compound; its button then opens the picker instead of
     * reloading.
     */
    private boolean needSelectRegion;
    /**
     * Last page shown; it starts at 1 and grows only when a later page arrives with data.
     */
    private int recommendPage = 1;
    /**
     * Cursor the server returns with each page, sent back with the next request.
     */
    private int recommendCindex = 0;
    /**
     * Whether a further page may be asked for; false until the first page answers.
     */
    private boolean recommendHasNext;
    /**
     * Blocks a second request while one is out; cleared when any recommend result arrives.
     */
    private boolean recommendLoading;

    @Override
    public int inflater() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
        tvRegion = (TextView) view.findViewById(R.id.tv_region);
        tvUnreadCount = (TextView) view.findViewById(R.id.tv_unread_count);
        contentContainer = (PtrClassicFrameLayout) view.findViewById(R.id.content_container);
        recyclerView = (BaseRecyclerView) view.findViewById(R.id.recycler_view);
        String street = UserCache.getInstance().getDefaultStreet();
        // Shows the cached compound name, or the select prompt when none is cached.
        tvRegion.setText(TextUtils.isEmpty(street) ? "选择小区" : street);
        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectRegion();
            }
        });
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startActionToDealSearch(getActivity());
            }
        });
        view.findViewById(R.id.rl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startLoginActivityFromAccountCenter(getActivity(), MyMessageActivity.class, null);
            }
        });
        view.findViewById(R.id.tips_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needSelectRegion) {
                    openSelectRegion();
                } else {
                    initData();
                }
            }
        });
        initRecyclerView();
        contentContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                freshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Registered here and unregistered in onDestroyView, matching the view's lifetime.
        EventBus.getDefault().register(this);
    }

    private void initRecyclerView() {
        adapter = new HomeRecyclerViewAdapter(getActivity());
        // When the adapter reports a flash-sale status change, the strip is loaded again.
        adapter.setOnSecondStatusChangeListener(new HomeRecyclerViewAdapter.OnSecondStatusChangeListener() {
            @Override
            public void onStatusChange() {
                getPresenter().loadSecondKillData();
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter shows its own loading footer while a further "guess you like" page exists.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Asks for the next page when a downward scroll reaches the adapter's last row, a
                // further page exists and none is in flight; e.g. after page 1, page 2 goes out
                // with the cindex that page 1 returned.
                if (dy > 0 && recommendHasNext && !recommendLoading
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    recommendLoading = true;
                    getPresenter().loadRecommendListData(recommendPage + 1, recommendCindex);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Leaves select mode and shows the loading view; the load begins with the same call that
        // the -1 region event uses.
        needSelectRegion = false;
        getBaseActivity().showLoadingView(getView());
        getPresenter().getUnReadMessageCountInit(true);
    }

    @Override
    public void freshData() {
        // Pull-to-refresh reloads without the loading view.
        getPresenter().freshHomeData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back to the tab refreshes the message badge and picks up a region the server moved
        // the user to.
        if (!hidden) {
            getPresenter().getUnReadMessageCountInit(false);
        }
    }

    private void openSelectRegion() {
        startActivityForResult(new Intent(getActivity(), SelectRegionActivity.class), REQUEST_SELECT_REGION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectRegionActivity has already cached the chosen compound.
        if (requestCode == REQUEST_SELECT_REGION && resultCode == Activity.RESULT_OK) {
            // Leaves select mode before reloading, so the tips button retries the load rather than
            // reopening the picker.
            needSelectRegion = false;
            getBaseActivity().showLoadingView(getView());
            getPresenter().freshHomeData();
        }
    }

    /**
     * regionId -1 asks to re-read the user's compound from the server (after login or a profile
     * update); any other district becomes the current compound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RegionChangeToFixedRegion event) {
        District district = event.district;
        getBaseActivity().showLoadingView(getView());
        // A null district is handled like -1.
        if (district == null || district.getRegionId() == -1) {
            getPresenter().getUnReadMessageCountInit(true);
            return;
        }
        // The cache is written before the presenter calls, so it already holds the new compound's
        // name, ids and position when they run.
        UserCache userCache = UserCache.getInstance();
        userCache.setDefaultStreet(district.getName());
        userCache.setRegionId(district.getRegionId() + "");
        userCache.setCommunityId(district.getAddressNaviId() + "");
        userCache.setLatitude(district.getLatitude() + "");
        userCache.setLongitue(district.getLongitude() + "");
        getPresenter().changeRegionForLBS(district);
        getPresenter().freshHomeData();
    }

    public void setUnReadMessageCount(int count) {
        tvUnreadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts over 99 show as 99, and 0 or less hides the badge.
        tvUnreadCount.setText(count > 99 ? "99" : count + "");
    }

    public void showSelectRegionView() {
        // Enters select mode, closes any running refresh and swaps the content for a tips panel
        // whose button opens the picker.
        needSelectRegion = true;
        endRefresh();
        hideContentContainer();
        tvRegion.setText("选择小区");
        getBaseActivity().showTipsView(R.mipmap.tips, "请先选择您所在的小区", "选择小区", getView());
    }

    public void showCurrentRegionOffline() {
        // Unlike showSelectRegionView, this leaves any refresh header and the compound name as
        // they are.
        needSelectRegion = true;
        hideContentContainer();
        getBaseActivity().showTipsView(R.mipmap.tips, "当前小区暂未开通服务,请选择其他小区", "选择小区", getView());
    }

    public void showContentContainer() {
        // Leaves select mode, so the tips button goes back to reloading.
        needSelectRegion = false;
        getBaseActivity().hideTipsView(getView());
        contentContainer.setVisibility(View.VISIBLE);
    }

    public void hideContentContainer() {
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the ad groups; the flash-sale strip is loaded when a group asks for it, and the first
     * "guess you like" page when loadRecommend is set.
     */
    public void showAdGroup(BaseResult<List<AdGroup>> adGroupResult, boolean loadRecommend) {
        // The name is read again from the cache, which a region change may have updated.
        String street = UserCache.getInstance().getDefaultStreet();
        tvRegion.setText(TextUtils.isEmpty(street) ? "选择小区" : street);
        List<AdGroup> adGroups = adGroupResult.getData();
        // The running countdown is stopped before the groups are replaced.
        adapter.stopCountDown();
        adapter.setDatas(adGroups);
        // Only the first flash-sale group triggers a load; the strip arrives later through
        // showSecondKillData.
        for (AdGroup adGroup : adGroups) {
            if (adGroup != null && HomeType.HOME_SECKILL_BANNER.getAdGroupPosition().equals(adGroup.getAdGroupPosition())) {
                getPresenter().loadSecondKillData();
                break;
            }
        }
        if (loadRecommend) {
            // Resets paging and clears the old deals so the next result counts as page 1;
            // recommendLoading blocks scroll loads until it arrives.
            recommendPage = 1;
            recommendCindex = 0;
            recommendLoading = true;
            adapter.setRecommendDataNull();
            getPresenter().loadRecommendListData(recommendPage, recommendCindex);
        }
        adapter.notifyDataSetChanged();
    }

    public void showSecondKillData(SecondKill secondKill) {
        adapter.setSecondKill(secondKill);
        adapter.notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the list, later pages are appended; the returned cindex goes with the next
     * request.
     */
    public void showRecommendListData(GetListRecommendDealResult<Deal> result) {
        // Cleared first, so even a null result lets scrolling ask again.
        recommendLoading = false;
        if (result == null) {
            return;
        }
        // A null list in the adapter marks the first page, which replaces the list; later pages
        // are appended only when they carry data, and only then does recommendPage advance, e.g.
        // to 3 when page 3 arrives.
        boolean firstPage = adapter.getRecommendDealList() == null;
        if (firstPage) {
            adapter.setRecommendDealList(result);
        } else if (result.getData() != null) {
            adapter.addRecommendDealList(result);
            recommendPage++;
        }
        recommendCindex = result.getCindex();
        // Paging stops once the server reports no next page or a page comes back empty.
        recommendHasNext = result.isHasNext() && result.getData() != null && result.getData().size() > 0;
        adapter.notifyDataSetChanged();
    }

    public void endRefresh() {
        // The container can still be null before the view is built, so it is checked first.
        if (contentContainer != null) {
            contentContainer.refreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters so that events stop reaching a fragment without a view, then stops the
        // adapter's countdown.
        EventBus.getDefault().unregister(this);
        adapter.stopCountDown();
        super.onDestroyView();
    }
}
