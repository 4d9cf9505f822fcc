/*
 * Shows one flash-sale rule's deals as a paged list inside a pager. The rule arrives as a
 * serialized argument, and its id goes with every presenter request. List setup waits until the
 * page first becomes visible. After that, each time it becomes visible, data is requested only
 * when the adapter holds nothing. Results come back through showDealList, where pageNo decides
 * whether the list is replaced or extended. The adapter's countdown is stopped when the fragment
 * is destroyed.
 */
package com.vellanor.ui.secondkill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealRule;
import com.vellanor.ui.base.BasePagerFragment;
import com.vellanor.ui.secondkill.adapter.SecondKillAdapter;
import com.vellanor.ui.secondkill.presenter.SecondKillPagerPresenter;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(SecondKillPagerPresenter.class)
public class SecondSkillPagerFragment extends BasePagerFragment<SecondKillPagerPresenter> {


    private int mDealRuleId;
    BaseRecyclerView recyclerView;
    private SecondKillAdapter adapter;
    private int pageNo = 1;
    private DealRule mDealRule;

    /**
     * The rule is stored under the "dealRule" key, which onCreate reads back, so a rebuilt
     * fragment gets it again from the same arguments.
     */
    public static Fragment newInstance(DealRule dealRule) {
        SecondSkillPagerFragment secondSkillPagerFragment = new SecondSkillPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("dealRule", dealRule);
        secondSkillPagerFragment.setArguments(args);
        return secondSkillPagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDealRule = (DealRule) getArguments().getSerializable("dealRule");
            Logger.d(TAG,"getServerCurrentTime:"+(mDealRule != null ? mDealRule.getServerCurrentTime() : null));
            // If the key holds no rule, the id falls back to 0 and a centered toast is shown, yet
            // later requests are still sent with id 0; with no arguments at all the id keeps its
            // default 0 and mDealRule stays null.
            if (mDealRule != null) {
                mDealRuleId = mDealRule.getId();
            }else{
                mDealRuleId = 0;
                Toast.toastCenter("秒杀规则获取出错,请重新再试!");
            }
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG,"onCreateView------");
        // rootView is kept across view recreation, so the layout is inflated once and later calls
        // return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_secondkill_pager, container, false);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Both steps run on every change to visible; initRecyclerView guards itself, and initData
        // decides whether a request is needed.
        if (isVisible){
            initRecyclerView();
            initData();
        }
    }

    private void initRecyclerView() {
        // The null check makes this setup run once; the adapter is built here but only attached to
        // the list in showDealList when page 1 arrives.
        if (recyclerView == null) {
            recyclerView = (BaseRecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 设置管理器
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                    .drawable(R.drawable.spacer_horizontal_list).showLastDivider()
                    .build());
            recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // pageNo is advanced before the request so that showDealList, which reads
                    // pageNo, takes the append path for this response.
                    pageNo++;
                    getPresenter().loadDealListByDealRuleId(mDealRuleId, pageNo);
                }
            });
            // The adapter gets the current rule and the cart position stored in the app params
            // under POSITION_LB_CART.
            adapter = new SecondKillAdapter(getActivity(), getPresenter(),mDealRule,(int[]) OoApp.getInstance().getParam(OoApp.POSITION_LB_CART));
            Button refreshBtn = (Button) rootView.findViewById(R.id.tips_btn);
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }
    }

    public void initData() {
        // When items are already present only a redraw is triggered and no request is sent, so the
        // refresh button reloads only while the adapter is empty.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            pageNo = 1;
            getBaseActivity().showLoadingView(getView());
            getPresenter().loadDealListByDealRuleId(mDealRuleId, pageNo);
        }
    }

    public void showDealList(GetListResult<Deal> listResult) {
        recyclerView.setVisibility(View.VISIBLE);
        if (pageNo == 1) {
            // On page 1 a null entry is inserted at index 0 of the received list before it reaches
            // the adapter, so a result of 3 deals gives the adapter 4 entries; later pages are
            // appended without this entry.
            listResult.getData().add(0, null);
            adapter.setDatas(listResult.getData());
            // hasNext is passed along so the list knows whether load-more may fire again.
            recyclerView.setAdapter(adapter, listResult.isHasNext());
        } else {
            recyclerView.loadMoreData(adapter, listResult.isHasNext(), listResult.getData());
        }
    }

    public SecondKillAdapter getAdapter() {
        return adapter;
    }


    @Override
    public void onDestroy() {
        // The adapter is still null if the page never became visible, hence the check before
        // stopping its countdown.
        if (adapter!=null){
            adapter.stopCountDown();
        }
        super.onDestroy();
    }
}
