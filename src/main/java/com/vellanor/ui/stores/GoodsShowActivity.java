/*
 * Shows the deals of one promotion, chosen by a goods id passed in the launching intent, with
 * pull-to-refresh but no paging. initData puts the adapter in NDA price mode and asks
 * GoodsShowPresenter for the promotion, which comes back through showGoodsView; pull-to-refresh
 * and a return from the cart both rerun initData. When the adapter reports a cart count update,
 * the limit flag decides the price mode, and rows are redrawn only when that mode actually
 * changes.
 */
package com.vellanor.ui.stores;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.NdaBuyResult;
import com.vellanor.bean.freeuse.PromotionDeal;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.listener.OnNdaCartCountUpdateListener;
import com.vellanor.ui.stores.adapter.GoodsShowAdapter;
import com.vellanor.ui.stores.presenter.GoodsShowPresenter;
import com.vellanor.util.Logger;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(GoodsShowPresenter.class)
public class GoodsShowActivity extends BaseActivity<GoodsShowPresenter> {

    private String mGoodsId;

    /**
     * Intent extra key shared by startGoodsShowActivity and onCreate.
     */
    private static final String TAG_GOODS_ID = "goods_id";
    private GoodsShowAdapter mGoodsShowAdapter;
    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;


    /**
     * Range of rows redrawn when the price mode flips: positions 0 to 4 at first, then 0 to the last row
     * from each cart update on.
     */
    private int firstVisibleItemPosition = 0;

    /**
     * Starting 4 past the first position makes the first redraw span 4 - 0 + 1 = 5 rows.
     */
    private int lastVisibleItemPosition = firstVisibleItemPosition + 4;

    public static void startGoodsShowActivity(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsShowActivity.class);
        intent.putExtra(TAG_GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_show);
        ButterKnife.bind(this);
        setToolbarTitle("商品活动");

        // Null when the activity was started without the extra.
        mGoodsId = getIntent().getStringExtra(TAG_GOODS_ID);

        initPtrFrame();
        initRecyclerView();
        showLoadingView();
        initData();
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads the whole promotion; there is no page counter here.
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);

            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void initRecyclerView() {
        mGoodsShowAdapter = new GoodsShowAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mGoodsShowAdapter.setOnNdaCartCountUpdateListener(new OnNdaCartCountUpdateListener() {
            @Override
            public void getCartCount(NdaBuyResult.NdaBuyData data) {

                // The range end is the last item, so the redraw covers every item from 0.
                lastVisibleItemPosition = mGoodsShowAdapter.getItemCount() - 1;
                // Updates the floating cart button after each cart change, as onResume also does.
                initFloatingActionButton(GoodsShowActivity.this);


                Logger.d(TAG, "firstVisibleItemPosition:" + firstVisibleItemPosition + ",lastVisibleItemPosition:" + lastVisibleItemPosition);

                // The mode flips only on a change: a set limit flag turns NDA pricing on,
                // otherwise it is turned off. With 12 items the redraw covers positions 0 to 11, a
                // count of 11 - 0 + 1 = 12.
                if (data.isLimitFlag()) {
                    if (!mGoodsShowAdapter.isNdaPrice()) {
                        mGoodsShowAdapter.setNdaPrice(true);
                        mGoodsShowAdapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1);
                    }
                } else {
                    if (mGoodsShowAdapter.isNdaPrice()) {

                        mGoodsShowAdapter.setNdaPrice(false);
                        mGoodsShowAdapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1);
                    }
                }
            }
        });
    }

    private void initData() {
        if (mGoodsShowAdapter != null) {
            // Each reload starts in NDA price mode until the next cart update decides otherwise.
            mGoodsShowAdapter.setNdaPrice(true);
        }
        getPresenter().loadGoodsShowData(mGoodsId);
    }

    public void showGoodsView(PromotionDeal data) {
        List<Deal> deals = data.getDeals();
        // An empty or missing deal list shows the empty view and returns before the frame and
        // adapter are touched.
        if (deals != null && deals.size() > 0) {
            hideEmptyView();
            hideLoadingView();
        } else {
            showEmptyView();
            return;
        }
        if (data == null) return;
        ptrFrame.setVisibility(View.VISIBLE);
        mGoodsShowAdapter.setPromotionData(data);
        // The promotion is handed to the adapter and the adapter set on the list again on every
        // load, then the toolbar shows the promotion's name.
        recyclerView.setAdapter(mGoodsShowAdapter);
        setToolbarTitle(data.getPromotionName());
    }

    public void completeRefresh() {
        // Ends the pull animation after 50 ms; both null checks cover a frame cleared by unbind in
        // onDestroy.
        if (ptrFrame != null) {
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrFrame != null) {
                        ptrFrame.refreshComplete();
                    }
                }
            }, 50);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initFloatingActionButton(this);
    }

    @OnClick(R.id.rl_cart_layout)
    public void bottomCart(View view) {
        // Request code 11 is the one onActivityResult checks in order to reload.
        Util.startLoginActivity(this, CartActivity.class, null, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from that request reloads the promotion, whatever the result code.
        if(requestCode == 11){
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
