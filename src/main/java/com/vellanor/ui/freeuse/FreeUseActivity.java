/*
 * Shows the current free-trial promotion for an id taken from the intent, driven by a presenter
 * that calls back into the public methods here. onCreate binds the views, sets up refresh and the
 * adapter, then asks for the trial deal. The presenter hands it to setUseDealData, which keeps the
 * first deal and asks for its like count, delivered through setCollectCount. Applying opens
 * address management for a result, and a returned address triggers the apply request for the kept
 * deal.
 */
package com.vellanor.ui.freeuse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellanor.R;
import com.vellanor.bean.address.Address;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.freeuse.DealLikeInfo;
import com.vellanor.bean.freeuse.PromotionDeal;
import com.vellanor.ui.address.AddrManagementActivity;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.freeuse.adapter.FreeUseRecyclerAdapter;
import com.vellanor.ui.freeuse.presenter.FreeUsePresenter;
import com.vellanor.util.Logger;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHTFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import nucleus5.factory.RequiresPresenter;

/**
 * 免费试用
 */
@RequiresPresenter(FreeUsePresenter.class)
public class FreeUseActivity extends BaseActivity<FreeUsePresenter> {
    /**
     * The same key that BeforeUsedAcitivity uses for its id.
     */
    public static final String EXTRAL_ID = "extral_id";

    @Bind(R.id.rotate_header_web_view_frame)
    PtrHTFrameLayout ptrFrame;

    @Bind(R.id.recyclerView)
    RecyclerView content_recyclerView;

    private FreeUseRecyclerAdapter adapter;

    public String extralId;
    private Deal mDeal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_use);
        setToolbarTitle("免费试用");
        ButterKnife.bind(this);
        extralId = getIntent().getStringExtra(EXTRAL_ID);
        initPtrFrame();
        initRecyclerView();
        initData();
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the whole promotion; endRefresh closes the header.
                getPresenter().getTryDeal(extralId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content_recyclerView, header);
            }
        });
    }

    private void initRecyclerView() {
        // The adapter gets the presenter so it can make requests of its own.
        adapter = new FreeUseRecyclerAdapter(this, getPresenter());
        content_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnFreeUseListener(new FreeUseRecyclerAdapter.OnFreeUseListener() {
            @Override
            public void freeUseClick(View v) {
                switch (v.getId()) {
                    case R.id.tm_use_before:
                        BeforeUsedAcitivity.startBeforeUsedActivity(FreeUseActivity.this, extralId);
                        break;
                    case R.id.btn_apply:
                        Intent intent = new Intent(FreeUseActivity.this, AddrManagementActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("editMode", true);
                        intent.putExtra("isFromShoppingCar", true);
                        intent.putExtras(bundle);
                        // Request code 0; onActivityResult checks only the result code.
                        startActivityForResult(intent, 0);
                        break;
                }
            }
        });
    }

    private void initData() {
        showLoadingView();
        getPresenter().getTryDeal(extralId);
    }

    public void collectSuccess() {
        // Relies on mDeal having been set by setUseDealData.
        getPresenter().getCollectCount(mDeal.getDeal_id() + "");
    }

    public void setUseDealData(PromotionDeal deal) {
        // Uses the first deal in the promotion for the like count and for later applications; the
        // title shows the promotion's foreign id.
        getPresenter().getCollectCount(deal.getDeals().get(0).getDeal_id() + "");
        setToolbarTitle("免费试用第(" + deal.getForeign_id() + ")期");
        adapter.setData(deal);
        // The adapter is attached only after its data is set.
        content_recyclerView.setAdapter(adapter);
        mDeal = deal.getDeals().get(0);
    }

    public void setCollectCount(DealLikeInfo likeInfo) {
        adapter.setCollectData(likeInfo);
    }
    public void endRefresh() {
        // Runs after a 10 ms delay; the null check skips closing the header when onDestroy has
        // already cleared ptrFrame.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
            }
        }, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 is handled: it reads the chosen address and applies for the trial
        // with the address id and the kept deal's id.
        if (resultCode == 3) {
            Address address = (Address) data.getSerializableExtra("address");
            Logger.d(TAG, "onActivityResult() getRegionId=" + address.getAddress());
            getPresenter().toApplyUse(extralId, address.getId() + "", mDeal.getDeal_id() + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
