/*
 * Lists prize-redemption deals with pull-to-refresh, a header view and a banner. Loading is
 * chained: initData asks the presenter for the lucky-deal state. showLuckDeals stores that state
 * in the adapter and then requests the award data, and showAwardListData fills the adapter and
 * attaches it. showBanner updates the banner on its own. ButterKnife.bind must run before
 * initPtrFrame and initRecyclerView, since both use the bound fields.
 */
package com.vellanor.ui.award;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.home.AdGroup;
import com.vellanor.ui.award.adapter.AwardListAdapter;
import com.vellanor.ui.award.presenter.AwardListPresenter;
import com.vellanor.ui.base.BaseActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHTFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(AwardListPresenter.class)
public class AwardListActivity extends BaseActivity<AwardListPresenter> {
    private static final String TAG = "GiftListActivity";
    private AwardListAdapter adapter;
    private  View headerView;
    @Bind(R.id.rotate_header_web_view_frame)
    PtrHTFrameLayout ptrFrame;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_list);
        ButterKnife.bind(this);
        setToolbarTitle("兑奖活动");
        initPtrFrame();
        initRecyclerView();
        initData();
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts the same chain as initData, so the award data reloads after the
                // lucky-deal state arrives.
                getPresenter().getLuckDeals();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is at its top and can't scroll
                // further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void initRecyclerView() {
        adapter = new AwardListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        headerView = getLayoutInflater().inflate(R.layout.item_award_header, null);
        adapter.setHeader(headerView);
    }

    public void endRefresh() {
        // Posting with zero delay runs refreshComplete on a later pass of the main loop rather
        // than inside the current call; the null check covers a frame cleared before then.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ptrFrame != null){
                    ptrFrame.refreshComplete();
                }
            }
        }, 0);
    }

    private void initData() {
        showLoadingView();
        getPresenter().getLuckDeals();
    }

    public void showLuckDeals(Map<Integer, Boolean> map) {
        adapter.setLuckDeals(map);
        getPresenter().getAwardData();
    }

    public void showBanner(AdGroup adGroup) {
        adapter.setBannerData(adGroup);
    }

    public void showAwardListData(List<AdGroup> datas) {
        adapter.setDatas(datas);
        adapter.setAwardListData(datas);
        // The adapter is attached to the RecyclerView only here, so the list stays empty until the
        // award data arrives.
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the lucky-deal state, and with it the award list, each time the screen comes to
        // the foreground.
        initData();
    }
}
