/*
 * One paged recipe list of the Find tab, chosen by the type argument. BaseFragment calls
 * onViewCreatedFinished and then initData, which resets to page 1 and requests from
 * FindPagerPresenter. Load-more increments pageNo and asks for the next page. The presenter
 * replies through handleListData or showEmptyViews, which both read pageNo to decide between
 * replacing the list and appending to it. The fragment is registered on EventBus while its view
 * exists, so follow changes reload the followed list.
 */
package com.vellanor.ui.cookbook;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cook.CookMenu;
import com.vellanor.thirdframework.eventbus.CookAttentionEvent;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.cookbook.adapter.FindPageAdapter;
import com.vellanor.ui.cookbook.presenter.FindPagerPresenter;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of the Find tab: type 0 the handpicked recipes, type 1 the followed ones, paged.
 */
@RequiresPresenter(FindPagerPresenter.class)
public class FindPagerFragment extends BaseFragment<FindPagerPresenter> {
    private static final String KEY_TYPE = "type";

    private BaseRecyclerView recyclerView;
    private FindPageAdapter adapter;
    private int type;
    /**
     * The page last requested. It is shared between the request and the reply handlers, so it must
     * not change while a reply is pending.
     */
    private int pageNo = 1;

    public static FindPagerFragment newInstance(int type) {
        FindPagerFragment fragment = new FindPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int inflater() {
        return R.layout.fragment_find_pager;
    }

    @Override
    public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
        // Missing arguments fall back to type 0.
        type = getArguments() != null ? getArguments().getInt(KEY_TYPE) : 0;
        recyclerView = (BaseRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FindPageAdapter(getActivity());
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so the reply sees, for example, 2 and appends
                // instead of replacing.
                pageNo++;
                getPresenter().getHandpickMenuList(type, pageNo);
            }
        });
        view.findViewById(R.id.tips_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // Paired with unregister in onDestroyView, once per created view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        pageNo = 1;
        // The loading view is placed over this fragment's own view, not the whole activity.
        getBaseActivity().showLoadingView(getView());
        getPresenter().getHandpickMenuList(type, pageNo);
    }

    /**
     * Following or unfollowing a recipe changes the followed list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CookAttentionEvent event) {
        // Only the followed list (type 1) reloads. It restarts from page 1 without a loading view.
        if (type == 1) {
            pageNo = 1;
            getPresenter().getHandpickMenuList(type, pageNo);
        }
    }

    public void handleListData(GetListResult<CookMenu> result) {
        recyclerView.setVisibility(View.VISIBLE);
        if (pageNo == 1) {
            // Page 1 replaces the list and sets whether more pages can load; later pages are
            // appended with the new hasNext.
            adapter.setDatas(result.getData());
            recyclerView.setAdapter(adapter, result.isHasNext());
        } else {
            recyclerView.loadMoreData(adapter, result.isHasNext(), result.getData());
        }
    }

    public void showEmptyViews() {
        // On page 1 the empty view replaces the list.
        if (pageNo == 1) {
            recyclerView.setVisibility(View.GONE);
            getBaseActivity().showEmptyView(getView());
        } else {
            // A failed or empty further page ends paging.
            recyclerView.loadMoreData(adapter, false, null);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, matching the register in
        // onViewCreatedFinished.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
